#!/usr/bin/env python3
"""Stand-in for the app's outside servers, run on this machine (Python 3 stdlib only).

Forecast API (default 127.0.0.1:8091)
    GET /forecast?lat=48.85&lon=2.35[&time=<unix s>][&lang=en][&appid=...]
    GET /alerts?lat=&lon=  -> the alerts block alone (the page an alert's "uri" names)
    Computes a forecast from latitude, longitude and time with a deterministic model (sun
    position, seasonal and diurnal temperature curves, slowly moving "weather systems"):
    currently, hourly (48 h from the current hour; with time: the 24 h of that local day),
    daily (8 days from today; with time: that day) and alerts. Units: °F, mph, hPa, mm/h,
    miles, ratios 0..1, times in unix seconds; timezone id and UTC offset in hours.
Place server (default 127.0.0.1:8092), over cities.csv beside this file
    GET /search?q=par      -> [{"addressName", "country", "latitude", "longitude", "timezone"}]
    GET /reverse?lat=&lon= -> the nearest city, same fields plus "distanceKm"
    GET /pep/gcc           -> the caller's country code as plain text (--country, default US)

Usage: python3 stubs/servers/serve.py [--host 127.0.0.1] [--forecast-port 8091] [--place-port 8092] [--country US]
"""
import argparse
import csv
import json
import math
import os
import threading
import time as clock
from datetime import datetime, timezone as dt_timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

try:
    from zoneinfo import ZoneInfo
except ImportError:  # pragma: no cover
    ZoneInfo = None

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "cities.csv"), newline="", encoding="utf-8") as f:
    CITIES = [dict(r, latitude=float(r["latitude"]), longitude=float(r["longitude"])) for r in csv.DictReader(f)]


def distance_km(lat1, lon1, lat2, lon2):
    p1, p2 = math.radians(lat1), math.radians(lat2)
    a = (math.sin((p2 - p1) / 2) ** 2
         + math.cos(p1) * math.cos(p2) * math.sin(math.radians(lon2 - lon1) / 2) ** 2)
    return 6371.0 * 2 * math.asin(math.sqrt(min(1.0, a)))


def nearest_city(lat, lon):
    return min(CITIES, key=lambda c: distance_km(lat, lon, c["latitude"], c["longitude"]))


def place(city, **extra):
    return dict({"addressName": city["name"], "country": city["country"], "latitude": city["latitude"],
                 "longitude": city["longitude"], "timezone": city["timezone"]}, **extra)


def zone_for(lat, lon):
    """The nearest city's zone within 1500 km, else a whole-hour zone from the longitude."""
    city = nearest_city(lat, lon)
    if distance_km(lat, lon, city["latitude"], city["longitude"]) <= 1500:
        return city["timezone"]
    hours = int(round(lon / 15.0))
    return "Etc/GMT%+d" % -hours if hours else "Etc/GMT"


def offset_hours(zone, t):
    if ZoneInfo is not None:
        try:
            return datetime.fromtimestamp(t, ZoneInfo(zone)).utcoffset().total_seconds() / 3600.0
        except Exception:
            pass
    if zone.startswith("Etc/GMT") and len(zone) > 7:
        return -float(zone[7:])
    return 0.0


# ---- model -------------------------------------------------------------------------------------

def clamp(x, lo=0.0, hi=1.0):
    return max(lo, min(hi, x))


def sun_elevation(lat, lon, t):
    """Solar elevation in degrees (low-precision almanac formulas)."""
    d = t / 86400.0 - 10957.5
    g = math.radians(357.528 + 0.9856003 * d)
    lam = math.radians(280.460 + 0.9856474 * d + 1.915 * math.sin(g) + 0.020 * math.sin(2 * g))
    eps = math.radians(23.439 - 0.0000004 * d)
    dec = math.asin(math.sin(eps) * math.sin(lam))
    ra = math.degrees(math.atan2(math.cos(eps) * math.sin(lam), math.cos(lam)))
    gmst = (18.697374558 + 24.06570982441908 * d) % 24
    ha = math.radians(gmst * 15 + lon - ra)
    phi = math.radians(lat)
    return math.degrees(math.asin(math.sin(phi) * math.sin(dec) + math.cos(phi) * math.cos(dec) * math.cos(ha)))


def moon_phase(t):
    return round(((t - 947182440) / 86400.0 / 29.530588853) % 1.0, 2)


def wave(t, period_days, phase):
    return math.sin(2 * math.pi * t / (period_days * 86400.0) + phase)


def point(lat, lon, t):
    """One data point (the hourly fields) at a place and time."""
    doy = datetime.fromtimestamp(t, dt_timezone.utc).timetuple().tm_yday
    solar_hour = (t / 3600.0 + lon / 15.0) % 24
    systems = (wave(t, 4.3, 0.11 * lat + 0.07 * lon) + 0.7 * wave(t, 2.1, 0.05 * lat - 0.13 * lon)
               + 0.5 * wave(t, 7.9, 0.3 * lon)) / 2.2
    gusts = abs(wave(t, 3.1, 0.05 * lat - 0.03 * lon) + 0.4 * wave(t, 0.9, 0.2 * lon))
    cloud = clamp(0.45 + 0.5 * systems + 0.1 * wave(t, 0.7, lon))
    season = math.cos(2 * math.pi * (doy - 200) / 365.25) * (1 if lat >= 0 else -1)
    mean_c = 28 - 0.4 * max(0.0, abs(lat) - 10)
    diurnal = (4 + 2 * (1 - cloud)) * math.cos(2 * math.pi * (solar_hour - 15) / 24)
    temp_c = mean_c + 0.18 * abs(lat) * season + diurnal - 3 * systems
    temp_f = temp_c * 9 / 5 + 32
    probability = round(clamp((cloud - 0.65) / 0.3), 2)
    intensity = round(max(0.0, cloud - 0.75) * 16 * (1 + 0.5 * wave(t, 0.3, lat)), 3) if probability > 0 else 0.0
    precip_type = "snow" if temp_c <= 0 else "sleet" if temp_c < 2 else "rain"
    humidity = round(clamp(0.35 + 0.5 * cloud + 0.1 * math.cos(2 * math.pi * (solar_hour - 5) / 24), 0.1, 1.0), 2)
    wind = round(3 + 18 * gusts ** 1.3, 2)
    elevation = sun_elevation(lat, lon, t)
    is_day = elevation > -0.833
    visibility = 0.6 if humidity >= 0.95 and wind < 6 else round(10 - 8 * probability * cloud, 2)
    a, b = 17.27, 237.7
    gamma = a * temp_c / (b + temp_c) + math.log(humidity)
    apparent = temp_f
    if temp_f <= 50 and wind > 3:
        apparent = 35.74 + 0.6215 * temp_f - 35.75 * wind ** 0.16 + 0.4275 * temp_f * wind ** 0.16
    elif temp_f >= 80:
        rh = humidity * 100
        apparent = (-42.379 + 2.04901523 * temp_f + 10.14333127 * rh - 0.22475541 * temp_f * rh
                    - 0.00683783 * temp_f ** 2 - 0.05481717 * rh ** 2 + 0.00122874 * temp_f ** 2 * rh
                    + 0.00085282 * temp_f * rh ** 2 - 0.00000199 * temp_f ** 2 * rh ** 2)
    if intensity >= 0.1 and probability >= 0.5:
        if precip_type == "rain" and intensity >= 4 and temp_c >= 20:
            icon, summary = "thunderstorm", "Thunderstorms"
        else:
            icon = precip_type
            strength = "Light " if intensity < 0.5 else "Heavy " if intensity >= 4 else ""
            summary = strength + precip_type.capitalize()
    elif wind >= 25:
        icon, summary = "wind", "Windy"
    elif visibility < 1:
        icon, summary = "fog", "Foggy"
    elif cloud < 0.3:
        icon, summary = "clear-day" if is_day else "clear-night", "Clear"
    elif cloud < 0.75:
        icon = "partly-cloudy-day" if is_day else "partly-cloudy-night"
        summary = "Partly Cloudy" if cloud < 0.5 else "Mostly Cloudy"
    else:
        icon, summary = "cloudy", "Overcast"
    return {
        "time": int(t), "summary": summary, "icon": icon,
        "precipIntensity": intensity, "precipProbability": probability, "precipType": precip_type,
        "temperature": round(temp_f, 2), "apparentTemperature": round(apparent, 2),
        "dewPoint": round((b * gamma / (a - gamma)) * 9 / 5 + 32, 2), "humidity": humidity,
        "pressure": round(1013 - 18 * systems + 2 * wave(t, 0.5, 0), 1),
        "windSpeed": wind, "windBearing": int(250 + 80 * wave(t, 5.3, 0.2 * lat)) % 360,
        "cloudCover": round(cloud, 2),
        "uvIndex": int(round(max(0.0, math.sin(math.radians(elevation))) * 11 * (1 - 0.7 * cloud))),
        "visibility": visibility,
        "ozone": round(290 + 25 * math.sin(2 * math.pi * doy / 365.25 + 0.05 * lat) + 10 * systems, 1),
    }


def sun_times(lat, lon, midnight):
    """Sunrise and sunset (unix s) of the local day starting at midnight, found every 10 min."""
    rise = set_ = None
    previous = sun_elevation(lat, lon, midnight) + 0.833
    for step in range(1, 145):
        t = midnight + step * 600
        now = sun_elevation(lat, lon, t) + 0.833
        if previous < 0 <= now and rise is None:
            rise = int(t - 600 * now / (now - previous))
        if previous >= 0 > now and set_ is None:
            set_ = int(t - 600 * now / (now - previous))
        previous = now
    if rise is None or set_ is None:  # polar day or night
        up = sun_elevation(lat, lon, midnight + 43200) > -0.833
        rise = rise or (midnight if up else midnight + 43200)
        set_ = set_ or (midnight + 86399 if up else midnight + 43200)
    return rise, set_


RANK = {"thunderstorm": 6, "snow": 5, "sleet": 5, "rain": 5, "wind": 4, "fog": 3, "cloudy": 2}


def day(lat, lon, midnight):
    hours = [point(lat, lon, midnight + h * 3600) for h in range(24)]
    worst = max(hours, key=lambda p: (RANK.get(p["icon"], 1 if p["icon"].startswith("partly") else 0),
                                      p["precipIntensity"], p["cloudCover"]))
    icon = worst["icon"].replace("-night", "-day")
    hottest = max(hours, key=lambda p: p["temperature"])
    coldest = min(hours, key=lambda p: p["temperature"])
    sunrise, sunset = sun_times(lat, lon, midnight)
    mean = lambda key, digits=2: round(sum(p[key] for p in hours) / 24.0, digits)
    return {
        "time": int(midnight), "summary": worst["summary"] + " throughout the day.", "icon": icon,
        "sunriseTime": sunrise, "sunsetTime": sunset, "moonPhase": moon_phase(midnight + 43200),
        "precipIntensity": mean("precipIntensity", 3),
        "precipProbability": max(p["precipProbability"] for p in hours), "precipType": worst["precipType"],
        "temperatureMax": hottest["temperature"], "temperatureMaxTime": hottest["time"],
        "temperatureMin": coldest["temperature"], "temperatureMinTime": coldest["time"],
        "dewPoint": mean("dewPoint"), "humidity": mean("humidity"), "pressure": mean("pressure", 1),
        "windSpeed": mean("windSpeed"), "windBearing": hours[12]["windBearing"], "cloudCover": mean("cloudCover"),
        "uvIndex": max(p["uvIndex"] for p in hours), "visibility": mean("visibility"), "ozone": mean("ozone", 1),
    }


ALERT_RULES = [  # (title, severity, field, threshold, above, description)
    ("Heat Advisory", "advisory", "temperature", 95, True,
     "Temperatures up to %.0f°F expected. Drink plenty of fluids and stay out of the sun."),
    ("Extreme Cold Warning", "warning", "temperature", 10, False,
     "Temperatures down to %.0f°F expected. Frostbite can occur within minutes."),
    ("Wind Advisory", "advisory", "windSpeed", 28, True,
     "Sustained winds up to %.0f mph expected. Secure outdoor objects."),
    ("Flood Watch", "watch", "precipIntensity", 5, True,
     "Rain rates up to %.1f mm/h may cause flooding of low-lying areas."),
]


def alerts(hours, lat, lon, base_url):
    found = []
    for title, severity, field, threshold, above, text in ALERT_RULES:
        hits = [p for p in hours if (p[field] >= threshold if above else p[field] <= threshold)]
        if hits:
            peak = (max if above else min)(p[field] for p in hits)
            found.append({"title": title, "severity": severity, "time": hits[0]["time"],
                          "expires": hits[-1]["time"] + 3600, "description": text % peak,
                          "uri": "%salerts?lat=%.4f&lon=%.4f&title=%s" % (base_url, lat, lon, title.replace(" ", "+"))})
    return found


def forecast(lat, lon, t=None, base_url="http://127.0.0.1:8091/"):
    now = int(clock.time()) if t is None else int(t)
    zone = zone_for(lat, lon)
    offset = offset_hours(zone, now)
    local_midnight = now - (now + int(offset * 3600)) % 86400
    if t is None:
        first_hour = now - (now + int(offset * 3600)) % 3600
        hours = [point(lat, lon, first_hour + h * 3600) for h in range(48)]
        days = [day(lat, lon, local_midnight + d * 86400) for d in range(8)]
    else:
        hours = [point(lat, lon, local_midnight + h * 3600) for h in range(24)]
        days = [day(lat, lon, local_midnight)]
    daily_worst = max(days, key=lambda d: RANK.get(d["icon"], 0))
    return {
        "latitude": lat, "longitude": lon, "timezone": zone, "offset": offset,
        "currently": point(lat, lon, now),
        "hourly": {"summary": hours[0]["summary"] + " for the hour.", "icon": hours[0]["icon"], "data": hours},
        "daily": {"summary": daily_worst["summary"], "icon": daily_worst["icon"], "data": days},
        "alerts": alerts(hours, lat, lon, base_url),
    }


# ---- HTTP --------------------------------------------------------------------------------------

class Handler(BaseHTTPRequestHandler):
    routes = {}

    def do_GET(self):
        url = urlparse(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        route = self.routes.get(url.path.rstrip("/") or "/")
        try:
            if route is None:
                return self.reply(404, {"error": "unknown path " + url.path})
            self.reply(200, route(self, query))
        except (KeyError, ValueError) as e:
            self.reply(400, {"error": "bad or missing parameter: %s" % e})

    def reply(self, status, body):
        text = isinstance(body, str)
        data = (body if text else json.dumps(body, ensure_ascii=False)).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", ("text/plain" if text else "application/json") + "; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, fmt, *args):
        if os.environ.get("STUB_SERVERS_LOG"):
            super().log_message(fmt, *args)


def coordinates(query):
    lat, lon = float(query["lat"]), float(query["lon"])
    if not (-90 <= lat <= 90 and -180 <= lon <= 180):
        raise ValueError("lat/lon out of range")
    return lat, lon


def forecast_route(handler, query):
    lat, lon = coordinates(query)
    base = "http://%s:%d/" % handler.server.server_address[:2]
    return forecast(lat, lon, int(query["time"]) if "time" in query else None, base)


def search_route(handler, query):
    text = query["q"].strip().lower()
    hits = [c for c in CITIES if text and text in c["name"].lower()]
    return [place(c) for c in sorted(hits, key=lambda c: (not c["name"].lower().startswith(text), c["name"]))]


def reverse_route(handler, query):
    lat, lon = coordinates(query)
    city = nearest_city(lat, lon)
    return place(city, distanceKm=round(distance_km(lat, lon, city["latitude"], city["longitude"]), 1))


class ForecastHandler(Handler):
    routes = {"/forecast": forecast_route, "/alerts": lambda handler, query: forecast_route(handler, query)["alerts"]}


def country_route(handler, query):
    # The country of the caller's network; a loopback caller has none, so the server's own is given.
    return handler.server.country


class PlaceHandler(Handler):
    routes = {"/search": search_route, "/reverse": reverse_route, "/pep/gcc": country_route}


def main():
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument("--host", default="127.0.0.1")
    parser.add_argument("--forecast-port", type=int, default=8091)
    parser.add_argument("--place-port", type=int, default=8092)
    parser.add_argument("--country", default="US", help="country code answered on /pep/gcc")
    args = parser.parse_args()
    servers = [ThreadingHTTPServer((args.host, args.forecast_port), ForecastHandler),
               ThreadingHTTPServer((args.host, args.place_port), PlaceHandler)]
    for server in servers:
        server.daemon_threads = True
        server.country = args.country
        threading.Thread(target=server.serve_forever, daemon=True).start()
    print("forecast API on http://%s:%d/forecast, place server on http://%s:%d/search|reverse"
          % (args.host, args.forecast_port, args.host, args.place_port), flush=True)
    try:
        threading.Event().wait()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
