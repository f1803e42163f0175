#!/usr/bin/env python3
"""Stand-in for the AION Bot server, which commands the desktops and can't be had here.
In memory, on localhost: python3 stubs/server.py PORT EMAIL PASSWORD CODE=DESKTOP_NAME ..."""
import json, sys, uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

port, email, password, *codes = sys.argv[1:]
pairing_codes = dict(code.split("=", 1) for code in codes)
tokens, devices, commands = set(), {}, {}
DESTRUCTIVE = ("delete", "remove", "erase", "format", "shutdown", "shut down")


class Handler(BaseHTTPRequestHandler):
    def reply(self, code, body=None):
        data = b"" if body is None else json.dumps(body).encode()
        self.send_response(code)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def route(self):
        call = self.command + " " + self.path.strip("/")
        body = json.loads(self.rfile.read(int(self.headers.get("Content-Length") or 0)) or "{}")
        new_id = uuid.uuid4().hex
        if call == "POST auth/login":
            if (body.get("email"), body.get("password")) != (email, password):
                return self.reply(401, {"detail": "Wrong email or password"})
            tokens.add(new_id)
            return self.reply(200, {"access_token": new_id})
        if self.headers.get("Authorization", "").removeprefix("Bearer ") not in tokens:
            return self.reply(401, {"detail": "Not authenticated"})
        if call == "GET devices":
            return self.reply(200, list(devices.values()))
        if call == "POST devices/pair":
            if (name := pairing_codes.pop(str(body.get("pairing_code")), None)) is None:
                return self.reply(404, {"detail": "Unknown or used code"})
            devices[new_id] = {"id": new_id, "name": name, "device_type": "desktop"}
            return self.reply(200, devices[new_id])
        if call.startswith("DELETE devices/"):
            return self.reply(204 if devices.pop(call[15:], None) else 404)
        if call == "POST agent/execute":
            if (desktop := devices.get(body.get("target_device_id"))) is None:
                return self.reply(404, {"detail": "Desktop not paired"})
            prompt = str(body.get("prompt"))
            risky = any(word in prompt.lower() for word in DESTRUCTIVE)
            if risky:
                commands[new_id] = "pending"
            text = f"{desktop['name']}: '{prompt}' " + ("needs your approval." if risky else "is done.")
            return self.reply(200, {"session_id": body.get("session_id") or uuid.uuid4().hex, "response": text,
                                    "requires_approval": risky, "command_id": new_id if risky else None, "screenshot_url": None})
        if call == "POST commands/dispatch":
            if (command_id := (body.get("payload") or {}).get("command_id")) not in commands:
                return self.reply(404, {"detail": "Unknown command"})
            commands[command_id] = {"approve": "approved", "reject": "rejected"}.get(body.get("command_type"), "pending")
            return self.reply(200, {"command_id": command_id, "status": commands[command_id]})
        self.reply(404)

    do_GET = do_POST = do_DELETE = route


print(f"AION stand-in server on http://127.0.0.1:{port}/", flush=True)
ThreadingHTTPServer(("127.0.0.1", int(port)), Handler).serve_forever()
