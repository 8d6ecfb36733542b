#!/usr/bin/env python3
"""Stand-in for the app's server (see shared/SERVER.md for the protocol).

A server that commands barn controllers is not rebuilt here: this program answers the app's
protocol from state that it keeps in memory, seeded from seed.json beside it. Nothing is saved:
a restart starts again from the seed.

  POST /api                   form fields, Action selects; reply {"Result", "Data", "ErrMsg"}
  POST /upload                multipart, file part "img"; kept in a temp folder under its own name
  GET  /uploadimages/<name>   an uploaded picture, or a seeded one from uploadimages/ beside this file
  GET  /share/hy_update.htm   the update page (GB2312): "version=<newest version>"

seed.json's new_protocol and text_status follow MyApp.NEW_PROTOCOL and MyApp.TEXT_STATUS: durations
are kept in minutes and given in hours under the new protocol; history temperatures are given in
degrees (new) or tenths (old); the burner status as 0..4 or as text.

Usage: python3 server.py [--port 8090] [--host 127.0.0.1] [--update-version X]
"""
import argparse
import datetime
import json
import os
import random
import re
import shutil
import signal
import sys
import tempfile
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
SEED_IMAGES = os.path.join(HERE, "uploadimages")
BURNER_TEXT = ["自检", "点火", "自动", "手动", "熄火"]

lock = threading.Lock()
S = {}  # the whole state, loaded from seed.json


class Fail(Exception):
    """A request the server refuses: Result 0 with this text as ErrMsg."""


def now():
    return datetime.datetime.now().strftime("%Y-%m-%d %H:%M:%S")


def next_id(table, key):
    return max([0] + [row[key] for row in table]) + 1


def load_seed(args):
    with open(os.path.join(HERE, "seed.json"), encoding="utf-8") as f:
        seed = json.load(f)
    S.update(seed)
    for barn in S["barns"]:
        barn["detail"] = dict(seed["detail_defaults"], **barn["detail"])
    S["history"] = {int(k): v for k, v in seed["history"].items()}
    S["sms"] = {}
    if args.update_version:
        S["update_version"] = args.update_version


# ---- lookups -------------------------------------------------------------------------------

def f_int(form, key):
    try:
        return int(form.get(key, "0") or "0")
    except ValueError:
        raise Fail("参数错误: " + key)


def user_by_phone(phone):
    for u in S["users"]:
        if u["PhoneNo"] == phone:
            return u
    return None


def user(form):
    uid = f_int(form, "UserID")
    for u in S["users"]:
        if u["UserID"] == uid:
            return u
    raise Fail("用户不存在")


def barn(form):
    bid = f_int(form, "BarnID")
    for b in S["barns"]:
        if b["BarnID"] == bid:
            return b
    raise Fail("烤房不存在")


def barn_by_device(device_id):
    for b in S["barns"]:
        if b["DeviceID"] == device_id:
            return b
    return None


def follow_of(uid, bid):
    for f in S["follows"]:
        if f["UserID"] == uid and f["BarnID"] == bid:
            return f
    return None


def group_of_user(uid, gid, mine):
    """Group gid of user uid of the kind mine (own or followed); 0 is the ungrouped entry."""
    if gid == 0:
        return None
    for g in S["groups"]:
        if g["GroupID"] == gid and g["UserID"] == uid and g["IsMyGroup"] == mine:
            return g
    raise Fail("分组不存在")


def region(code):
    for r in S["regions"]:
        if r["Code"] == code:
            return r["Name"]
    return ""


def city_name(post_code):
    if len(post_code) != 6:
        return ""
    return region(post_code[:2] + "0000") + region(post_code[:4] + "00") + region(post_code)


def owner_phone(b):
    for u in S["users"]:
        if u["UserID"] == b["OwnerID"]:
            return u["PhoneNo"]
    return ""


def user_barns(uid, mine):
    """(barn, group id) pairs: the barns uid owns (mine) or follows."""
    if mine:
        return [(b, b["GroupID"]) for b in S["barns"] if b["OwnerID"] == uid]
    return [(b, f["GroupID"]) for f in S["follows"] if f["UserID"] == uid
            for b in S["barns"] if b["BarnID"] == f["BarnID"]]


def barn_info(b):
    d = b["detail"]
    return {"BarnID": b["BarnID"], "BarnName": b["BarnName"], "DeviceID": b["DeviceID"],
            "Location": b["Location"], "Online": d["Online"], "Running": d["Running"],
            "Stage": d["Stage"], "CurDryTemp": d["CurDryTemp"], "CurWetTemp": d["CurWetTemp"],
            "Alert": d["Alert"], "CityPostCode": b["PostCode"], "CityName": city_name(b["PostCode"]),
            "MachineID": b["MachineID"], "LocalNo": b["LocalNo"]}


# ---- accounts ------------------------------------------------------------------------------

def user_login(form):
    u = user_by_phone(form.get("PhoneNo", ""))
    if u is None:
        raise Fail("该手机号未注册")
    if u["Password"] != form.get("Password", ""):
        raise Fail("密码错误")
    u["PhoneID"] = form.get("PhoneID", "")
    return u["UserID"]


def user_register(form):
    phone = form.get("PhoneNo", "")
    if user_by_phone(phone) is not None:
        raise Fail("该手机号已注册")
    uid = next_id(S["users"], "UserID")
    S["users"].append({"UserID": uid, "PhoneNo": phone, "Password": form.get("Password", ""), "PhoneID": ""})
    return uid


def sms_code(phone):
    code = "%06d" % random.randint(0, 999999)
    S["sms"][phone] = code
    return code


def send_reg_msg(form):
    if user_by_phone(form.get("PhoneNo", "")) is not None:
        raise Fail("该手机号已注册")
    return sms_code(form.get("PhoneNo", ""))


def send_pwd_msg(form):
    if user_by_phone(form.get("PhoneNo", "")) is None:
        raise Fail("该手机号未注册")
    return sms_code(form.get("PhoneNo", ""))


def change_password(form):
    u = user_by_phone(form.get("PhoneNo", ""))
    if u is None:
        raise Fail("该手机号未注册")
    old = form.get("Password", "")
    if old != " " and old != u["Password"]:  # " ": the forgotten-password page, code checked on the phone
        raise Fail("原密码错误")
    u["Password"] = form.get("NewPassword", "")
    return ""


def get_last_phone_id(form):
    u = user_by_phone(form.get("PhoneNo", ""))
    return u["PhoneID"] if u else ""


# ---- groups --------------------------------------------------------------------------------

def user_group_list(form):
    uid = user(form)["UserID"]
    mine = form.get("IsMyGroup") == "1"
    pairs = user_barns(uid, mine)
    entries = [{"GroupID": 0, "GroupName": "未分组"}]
    entries += [{"GroupID": g["GroupID"], "GroupName": g["GroupName"]}
                for g in S["groups"] if g["UserID"] == uid and g["IsMyGroup"] == mine]
    for e in entries:
        inside = [b for b, gid in pairs if gid == e["GroupID"]]
        e["IsMyGroup"] = mine
        e["BarnNum"] = len(inside)
        e["AlertNum"] = len([b for b in inside if b["detail"]["Alert"]])
    return entries


def add_group(form):
    uid = user(form)["UserID"]
    gid = next_id(S["groups"], "GroupID")
    S["groups"].append({"GroupID": gid, "UserID": uid, "GroupName": form.get("GroupName", ""),
                        "IsMyGroup": form.get("IsMyGroup") == "1"})
    return gid


def own_group(form, what):
    uid = user(form)["UserID"]
    gid = f_int(form, "GroupID")
    if gid == 0:
        raise Fail("未分组不能" + what)
    for g in S["groups"]:
        if g["GroupID"] == gid and g["UserID"] == uid:
            return g
    raise Fail("分组不存在")


def edit_group(form):
    g = own_group(form, "修改")
    g["GroupName"] = form.get("GroupName", "")
    return g["GroupID"]


def delete_group(form):
    g = own_group(form, "删除")
    for row in S["barns"] + S["follows"]:
        if row["GroupID"] == g["GroupID"]:
            row["GroupID"] = 0
    S["groups"].remove(g)
    return ""


# ---- barns ---------------------------------------------------------------------------------

def barn_list(form):
    uid = user(form)["UserID"]
    gid = f_int(form, "GroupID")
    rows = [barn_info(b) for b, g in user_barns(uid, form.get("IsMyBarn") == "1") if g == gid]
    for r in rows:  # a follower sees the name he gave the barn (EditBarn)
        r["BarnName"] = (follow_of(uid, r["BarnID"]) or {}).get("BarnName", r["BarnName"])
    return rows


def barn_fields(form):
    return {k: form.get(k, "") for k in ("BarnName", "DeviceID", "MachineID", "LocalNo", "Location", "PostCode")}


def add_my_barn(form):
    uid = user(form)["UserID"]
    gid = f_int(form, "GroupID")
    group_of_user(uid, gid, True)
    if barn_by_device(form.get("DeviceID", "")) is not None:
        raise Fail("该设备已被绑定")
    b = dict(barn_fields(form), BarnID=next_id(S["barns"], "BarnID"), OwnerID=uid, GroupID=gid,
             detail=dict(S["detail_defaults"], RefreshTime=""))
    S["barns"].append(b)
    return b["BarnID"]


def add_concern_barn(form):
    uid = user(form)["UserID"]
    gid = f_int(form, "GroupID")
    group_of_user(uid, gid, False)
    b = barn_by_device(form.get("DeviceID", ""))
    if b is None:
        raise Fail("设备编号不存在")
    if b["OwnerID"] == uid:
        raise Fail("不能关注自己的烤房")
    if follow_of(uid, b["BarnID"]) is not None:
        raise Fail("已经关注了该烤房")
    S["follows"].append({"UserID": uid, "BarnID": b["BarnID"], "GroupID": gid})
    return b["BarnID"]


def edit_barn(form):
    uid = user(form)["UserID"]
    b = barn(form)
    f = follow_of(uid, b["BarnID"])
    if f is not None:  # a follower can only rename the barn, for himself
        f["BarnName"] = form.get("BarnName", "")
        return b["BarnID"]
    if b["OwnerID"] != uid:
        raise Fail("只能修改自己的烤房")
    other = barn_by_device(form.get("DeviceID", ""))
    if other is not None and other is not b:
        raise Fail("该设备已被绑定")
    b.update(barn_fields(form))
    return b["BarnID"]


def delete_barn(form):
    uid = user(form)["UserID"]
    b = barn(form)
    if b["OwnerID"] == uid:
        S["barns"].remove(b)
        S["follows"] = [f for f in S["follows"] if f["BarnID"] != b["BarnID"]]
        S["records"] = [r for r in S["records"] if r["BarnID"] != b["BarnID"]]
        S["history"].pop(b["BarnID"], None)
    elif follow_of(uid, b["BarnID"]) is not None:
        S["follows"].remove(follow_of(uid, b["BarnID"]))
    else:
        raise Fail("烤房不存在")
    return ""


def barn_to_group(form):
    uid = user(form)["UserID"]
    b = barn(form)
    gid = f_int(form, "GroupID")
    row = b if b["OwnerID"] == uid else follow_of(uid, b["BarnID"])
    if row is None:
        raise Fail("烤房不存在")
    group_of_user(uid, gid, row is b)
    row["GroupID"] = gid
    return ""


def get_sub_city_list(form):
    code = form.get("PostCode", "")
    if code == "000000":
        subs = [r for r in S["regions"] if r["Code"].endswith("0000")]
    elif code.endswith("0000"):
        subs = [r for r in S["regions"] if r["Code"][:2] == code[:2] and r["Code"].endswith("00")
                and not r["Code"].endswith("0000")]
    elif code.endswith("00"):
        subs = [r for r in S["regions"] if r["Code"][:4] == code[:4] and not r["Code"].endswith("00")]
    else:
        subs = []
    return [dict(r) for r in subs]


def barn_detail(form):
    b = barn(form)
    d = dict(b["detail"])
    if S["new_protocol"]:  # times kept in minutes; the new protocol gives hours
        d["TotalTime"] = round(d["TotalTime"] / 60.0, 1)
        d["PeriodTime"] = round(d["PeriodTime"] / 60.0, 1)
    if S["text_status"]:
        d["BurnerStatus"] = BURNER_TEXT[d["BurnerStatus"]]
        d["BurnerRunning"] = "运行" if d["BurnerRunning"] else "停止"
    d.update(BarnName=b["BarnName"], DeviceID=b["DeviceID"], CityName=city_name(b["PostCode"]),
             BindUserPhoneNO=owner_phone(b))
    return d


TAG_KEYS = {"TagDryTemp": "PeriodTagDryTemp", "TagWetTemp": "PeriodTagWetTemp",
            "TagPeriodTime": "PeriodTagTime", "TagWaterLossRate": "PeriodTagWaterLossRate"}


def edit_barn_para(form):
    uid = user(form)["UserID"]
    b = barn(form)
    if b["OwnerID"] != uid:
        raise Fail("只能修改自己烤房的参数")
    if not b["detail"]["Online"]:
        raise Fail("设备离线,无法修改参数")
    key = TAG_KEYS.get(form.get("TagPara", ""))
    if key is None:
        raise Fail("参数错误: TagPara")
    try:
        value = float(form.get("NewValue", ""))
    except ValueError:
        raise Fail("参数错误: NewValue")
    if key == "PeriodTagWaterLossRate":
        value = round(value * 10)  # the app shows this key in tenths
    elif value == int(value):
        value = int(value)
    b["detail"][key] = value
    return ""


def barn_history(form):
    b = barn(form)
    rows = []
    for h in S["history"].get(b["BarnID"], []):
        row = dict(h, MinCount=h["minute"], StepNo=h["Step"])
        if not S["new_protocol"]:  # the old protocol gives the temperatures in tenths
            row["DryTemp"] = round(h["DryTemp"] * 10)
            row["WetTemp"] = round(h["WetTemp"] * 10)
        rows.append(row)
    return rows


# ---- records -------------------------------------------------------------------------------

def record(form):
    rid = f_int(form, "BarnRecID")
    for r in S["records"]:
        if r["RecID"] == rid:
            return r
    raise Fail("记录不存在")


def barn_rec_list(form):
    b = barn(form)
    rows = [r for r in S["records"] if r["BarnID"] == b["BarnID"]]
    return [{k: r[k] for k in ("RecID", "RecDate", "RecTxt", "PicSrc")}
            for r in sorted(rows, key=lambda r: r["RecID"], reverse=True)]


def add_barn_rec(form):
    b = barn(form)
    rid = next_id(S["records"], "RecID")
    S["records"].append({"RecID": rid, "BarnID": b["BarnID"], "RecDate": now(),
                         "RecTxt": form.get("RecText", ""), "PicSrc": form.get("PicSrc", "")})
    return rid


def edit_barn_rec(form):
    r = record(form)
    r.update(RecTxt=form.get("RecText", ""), PicSrc=form.get("PicSrc", ""))
    return r["RecID"]


def del_barn_rec(form):
    S["records"].remove(record(form))
    return ""


ACTIONS = {
    "UserLogin": user_login, "UserRegister": user_register, "SendRegMSG": send_reg_msg,
    "SendPWDMsg": send_pwd_msg, "ChangePassword": change_password, "GetLastPhoneID": get_last_phone_id,
    "UserGroupList": user_group_list, "AddGroup": add_group, "EditGroup": edit_group,
    "DeleteGroup": delete_group, "BarnList": barn_list, "AddMyBarn": add_my_barn,
    "AddConcernBarn": add_concern_barn, "EditBarn": edit_barn, "DeleteBarn": delete_barn,
    "BarnToGroup": barn_to_group, "GetSubCityList": get_sub_city_list, "BarnDetail": barn_detail,
    "EditBarnPara": edit_barn_para, "BarnHistory": barn_history, "BarnRecList": barn_rec_list,
    "ADDBarnRec": add_barn_rec, "EditBarnRec": edit_barn_rec, "DelBarnRec": del_barn_rec,
}


# ---- HTTP ----------------------------------------------------------------------------------

def parse_multipart(ctype, body):
    """{field name: (file name or None, bytes)} of a multipart/form-data body."""
    boundary = re.search(r'boundary="?([^";]+)"?', ctype).group(1).encode()
    parts = {}
    for chunk in body.split(b"--" + boundary)[1:]:
        if chunk.startswith(b"--"):
            break
        head, _, data = chunk.partition(b"\r\n\r\n")
        if data.endswith(b"\r\n"):
            data = data[:-2]
        head = head.decode("utf-8", "replace")
        name = re.search(r'\bname="([^"]*)"', head)
        filename = re.search(r'\bfilename="([^"]*)"', head)
        if name:
            parts[name.group(1)] = (filename.group(1) if filename else None, data)
    return parts


class Handler(BaseHTTPRequestHandler):
    def send(self, code, body, ctype):
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def body(self):
        return self.rfile.read(int(self.headers.get("Content-Length", "0")))

    def do_POST(self):
        if self.path == "/api":
            form = {k: v[0] for k, v in parse_qs(self.body().decode("utf-8"), keep_blank_values=True).items()}
            handler = ACTIONS.get(form.get("Action", ""))
            with lock:
                try:
                    if handler is None:
                        raise Fail("未知的操作: " + form.get("Action", ""))
                    reply = {"Result": 1, "Data": handler(form), "ErrMsg": ""}
                except Fail as e:
                    reply = {"Result": 0, "Data": "", "ErrMsg": str(e)}
            self.send(200, json.dumps(reply, ensure_ascii=False).encode("utf-8"), "application/json; charset=utf-8")
        elif self.path == "/upload":
            filename, data = parse_multipart(self.headers.get("Content-Type", ""), self.body()).get("img", (None, b""))
            name = os.path.basename(filename or "")
            if not name:
                self.send(400, b"Fail: no file part img", "text/plain")
                return
            with open(os.path.join(self.server.uploads, name), "wb") as f:
                f.write(data)
            self.send(200, b"Success", "text/plain")
        else:
            self.send(404, b"not found", "text/plain")

    def do_GET(self):
        if self.path.startswith("/uploadimages/"):
            name = os.path.basename(self.path[len("/uploadimages/"):])
            for folder in (self.server.uploads, SEED_IMAGES):
                path = os.path.join(folder, name)
                if name and os.path.isfile(path):
                    ctype = "image/png" if name.lower().endswith(".png") else "image/jpeg"
                    with open(path, "rb") as f:
                        self.send(200, f.read(), ctype)
                    return
        elif self.path == "/share/hy_update.htm":
            page = "version=%s\r\n" % S["update_version"]
            self.send(200, page.encode("gb2312"), "text/html; charset=gb2312")
            return
        self.send(404, b"not found", "text/plain")

    def log_message(self, fmt, *args):
        pass


def main():
    p = argparse.ArgumentParser(description="Stand-in for the app's server")
    p.add_argument("--port", type=int, default=8090)
    p.add_argument("--host", default="127.0.0.1")
    p.add_argument("--update-version", help="newest version named by the update page (default: seed's update_version)")
    args = p.parse_args()
    load_seed(args)
    server = ThreadingHTTPServer((args.host, args.port), Handler)
    server.uploads = tempfile.mkdtemp(prefix="stub-server-uploads-")
    signal.signal(signal.SIGTERM, lambda *a: sys.exit(0))
    print("listening on http://%s:%d" % (args.host, server.server_address[1]), flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()
        shutil.rmtree(server.uploads, ignore_errors=True)


if __name__ == "__main__":
    main()
