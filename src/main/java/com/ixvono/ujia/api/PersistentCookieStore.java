/*
 * Lookups are answered only by the platform's in-memory store, while the map of saved entries
 * mirrors what goes to preferences. The constructor fills both from the saved JSON text, and add,
 * remove and removeAll change both. Each change then rewrites the whole array through save. Every
 * public method is synchronized on the instance, so the store and the map are always changed
 * together.
 */
package com.ixvono.ujia.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A CookieStore whose cookies are also kept in the private preferences file "cookies", so the
 * server's session cookie survives a restart of the app. Matching is done by the platform's
 * in-memory store; every change is written back as a JSON text of {uri, name, value, domain, path,
 * expiry (absolute millis, -1 for a session cookie), secure, httpOnly, version}. Cookies expired by
 * the time they are read back are dropped.
 */
public class PersistentCookieStore implements CookieStore {

    private static final String PREFS_NAME = "cookies";
    private static final String KEY_COOKIES = "cookies";

    private final SharedPreferences prefs;
    /**
     * A private in-memory store from a fresh CookieManager matches cookies by domain and path;
     * get, getCookies and getURIs never consult the saved entries.
     */
    private final CookieStore store = new CookieManager().getCookieStore();
    // name|domain|path -> the saved entry
    private final Map<String, JSONObject> entries = new LinkedHashMap<String, JSONObject>();

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing key reads as "[]", so on first use nothing is restored.
        JSONArray saved = JSON.parseArray(prefs.getString(KEY_COOKIES, "[]"));
        long now = System.currentTimeMillis();
        for (int i = 0; i < saved.size(); i++) {
            JSONObject entry = saved.getJSONObject(i);
            long expiry = entry.getLongValue("expiry");
            // Worked case: an entry whose expiry is 5000 ms in the past is skipped, and so is
            // never written back. An entry with -1 is a session cookie and is restored anyway.
            if (expiry != -1 && expiry <= now) {
                continue;
            }
            HttpCookie cookie = new HttpCookie(entry.getString("name"), entry.getString("value"));
            cookie.setDomain(entry.getString("domain"));
            cookie.setPath(entry.getString("path"));
            // Turns the absolute expiry back into a remaining max-age in seconds. With expiry =
            // now + 90500 this gives 90, since integer division truncates.
            cookie.setMaxAge(expiry == -1 ? -1 : (expiry - now) / 1000);
            cookie.setSecure(entry.getBooleanValue("secure"));
            cookie.setHttpOnly(entry.getBooleanValue("httpOnly"));
            cookie.setVersion(entry.getIntValue("version"));
            String uri = entry.getString("uri");
            // A null saved uri is passed on as null, as it was at add time.
            store.add(uri == null ? null : URI.create(uri), cookie);
            // The saved entry is kept as read, so its absolute expiry is not shifted by the next
            // save.
            entries.put(key(cookie), entry);
        }
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        store.add(uri, cookie);
        // A max-age of 0 deletes the cookie, so its saved entry goes too and the deletion
        // persists.
        if (cookie.getMaxAge() == 0) {
            entries.remove(key(cookie));
        } else {
            JSONObject entry = new JSONObject();
            entry.put("uri", uri == null ? null : uri.toString());
            entry.put("name", cookie.getName());
            entry.put("value", cookie.getValue());
            entry.put("domain", cookie.getDomain());
            entry.put("path", cookie.getPath());
            // Stores an absolute time so a restart can compute what is left. For example, max-age
            // 3600 at time T gives T + 3600000; any negative max-age becomes -1.
            entry.put("expiry", cookie.getMaxAge() < 0 ? -1
                    : System.currentTimeMillis() + cookie.getMaxAge() * 1000);
            entry.put("secure", cookie.getSecure());
            entry.put("httpOnly", cookie.isHttpOnly());
            entry.put("version", cookie.getVersion());
            // The same name, domain and path replace the earlier entry, keeping its position in
            // the map's order.
            entries.put(key(cookie), entry);
        }
        // Runs for deletions as well, so the preferences never keep a cookie the server removed.
        save();
    }

    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        return store.get(uri);
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        return store.getCookies();
    }

    @Override
    public synchronized List<URI> getURIs() {
        return store.getURIs();
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        // The return value is the in-memory store's answer, even when a saved entry existed or
        // not.
        boolean removed = store.remove(uri, cookie);
        if (entries.remove(key(cookie)) != null) {
            save();
        }
        return removed;
    }

    @Override
    public synchronized boolean removeAll() {
        // Preferences are rewritten as an empty array whatever the in-memory store reports.
        boolean removed = store.removeAll();
        entries.clear();
        save();
        return removed;
    }

    private static String key(HttpCookie cookie) {
        // Domain is lowercased and null becomes "", so cookie sid with domain "API.Host" and path
        // "/" gives "sid|api.host|/". A null path appears as "null".
        String domain = cookie.getDomain() == null ? "" : cookie.getDomain().toLowerCase();
        return cookie.getName() + "|" + domain + "|" + cookie.getPath();
    }

    /**
     * Writes the entries still alive; expired ones are dropped here as well.
     */
    private void save() {
        long now = System.currentTimeMillis();
        JSONArray array = new JSONArray();
        Iterator<JSONObject> it = entries.values().iterator();
        while (it.hasNext()) {
            JSONObject entry = it.next();
            long expiry = entry.getLongValue("expiry");
            // Removing through the iterator also drops the entry from the map, so it is not
            // written again later.
            if (expiry != -1 && expiry <= now) {
                it.remove();
            } else {
                array.add(entry);
            }
        }
        // commit writes synchronously, so the preferences are updated before add or remove
        // returns.
        prefs.edit().putString(KEY_COOKIES, array.toJSONString()).commit();
    }
}
