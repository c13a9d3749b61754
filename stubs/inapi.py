#!/usr/bin/env python3
"""Stand-in for INAPI's trademark site (http://ion.inapi.cl:8080/Marca/BuscarMarca.aspx), reached as an HTTP proxy.

    python3 stubs/inapi.py [port]        (listens on 127.0.0.1, port 8180 unless one is given)

and start the JVM with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8180, so the Java code keeps INAPI's URLs.
GET of the search page starts a session (cookie ASP.NET_SessionId, fresh hash and window id in setHash(...));
POST of FindMarcaByNumeroSolicitud answers the record kept in stubs/marcas.json when the session, Hash and IDW match.
"""
import json
import os
import re
import secrets
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit

PAGE = "/Marca/BuscarMarca.aspx"
FIND = PAGE + "/FindMarcaByNumeroSolicitud"
with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "marcas.json"), encoding="utf-8") as f:
    MARCAS = json.load(f)
SESSIONS = {}  # session id -> (hash, window id)


class Handler(BaseHTTPRequestHandler):

    def answer(self, code, body="", content_type="text/plain", headers=()):
        data = body.encode("utf-8")
        self.send_response(code)
        for key, value in headers:
            self.send_header(key, value)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        if urlsplit(self.path).path != PAGE:
            return self.answer(404)
        session = secrets.token_hex(12)
        hash_, idw = secrets.token_hex(16), str(10 ** 17 + secrets.randbelow(9 * 10 ** 17))
        SESSIONS[session] = (hash_, idw)
        page = ("<html><body><form id=\"form1\"><script type=\"text/javascript\">\n//<![CDATA[\n"
                "setHash('%s','%s');Sys.Application.initialize();\n//]]>\n</script></form></body></html>" % (hash_, idw))
        self.answer(200, page, "text/html; charset=utf-8",
                    [("Set-Cookie", "ASP.NET_SessionId=%s; path=/; HttpOnly" % session)])

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length", 0)))
        if urlsplit(self.path).path != FIND:
            return self.answer(404)
        try:
            request = json.loads(body)
        except ValueError:
            return self.answer(404)
        cookie = re.search(r"ASP\.NET_SessionId=(\w+)", self.headers.get("Cookie", ""))
        if not cookie or SESSIONS.get(cookie.group(1)) != (request.get("Hash"), request.get("IDW")):
            return self.answer(403)
        marca = MARCAS.get(str(request.get("numeroSolicitud")))
        if marca is None:
            return self.answer(404)
        self.answer(200, json.dumps(marca), "application/json; charset=utf-8")


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8180
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
