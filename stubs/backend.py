"""Stand-in for the wallpapers.example backend: serves backend.json's data and the images in img/ on 127.0.0.1.
Usage: python3 stubs/backend.py [PORT]  (0 takes a free port); prints its base URL, the app's net.belnovio.server."""
import json
import os
import sys
from http.server import SimpleHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, quote, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, 'backend.json')) as f:
    DATA = json.load(f)


class Handler(SimpleHTTPRequestHandler):
    def __init__(self, *args):
        super().__init__(*args, directory=HERE)

    def do_GET(self):
        url = urlparse(self.path)
        if url.path.startswith('/img/'):
            return super().do_GET()
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        base = 'http://%s:%d/' % self.server.server_address[:2]
        fungsi = query.get('fungsi')
        if fungsi == 'setting':
            body = DATA['setting']
        elif fungsi == 'latest':
            rows = sorted(DATA['wallpapers'], key=lambda w: w['date'], reverse=True)
            body = {'data': [{'url_file': base + 'img/' + w['file'], 'category_name': w['category_name']}
                             for w in rows if query.get('category', w['category_name']) == w['category_name']]}
        elif fungsi == 'category':
            body = {'data': [{'category_name': c['category_name'], 'category_image': base + 'img/' + c['image'],
                              'category_url': base + '?fungsi=latest&category=' + quote(c['category_name'])}
                             for c in DATA['categories']]}
        else:
            return self.send_error(404)
        data = json.dumps(body).encode()
        self.send_response(200)
        self.send_header('Content-Type', 'application/json')
        self.end_headers()
        self.wfile.write(data)


if __name__ == '__main__':
    server = ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1]) if len(sys.argv) > 1 else 8080), Handler)
    print('http://127.0.0.1:%d/' % server.server_port, flush=True)
    server.serve_forever()
