package com.nortafen.m2m.internal.webview;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.nortafen.m2m.internal.log.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class M2mURI {
  public static final String SCHEME = "m2m";
  public static final String URI_PREFIX = SCHEME + ":" + "//";

  public static enum Type {
    OPEN_APP(""),
    INTERSTITIAL("interstitial"),
    BEACONS("beacons");


    private static final Map<String, Type> id_to_type_enum;
    static {
      Map<String, Type> enums = new HashMap<>();
      for(Type cur : Type.values()) {
        enums.put(cur.type_id, cur);
      }
      id_to_type_enum = Collections.unmodifiableMap(enums);
    }

    public final String type_id;

    public static Type get(String type_id) {
      // Lowercasing the input makes the lookup case-insensitive, since every id is lowercase; an
      // unknown code returns null.
      return id_to_type_enum.get(type_id.toLowerCase());
    }

    private Type(String type_id) {
      this.type_id = type_id;
    }
  }
  private final Type type;
  private final List<String> path;
  private final String query_string;
  private final Map<String, String> query_params;
  private final String fragment_string;

  private M2mURI(Type type, List<String> path, String query,
                   String fragment) {
    this.type = type;
    // Query parameters are decoded once here; the raw query string is kept for toString.
    this.path = path == null ? Collections.EMPTY_LIST : Collections
        .unmodifiableList(path);
    this.query_string = query;
    this.query_params = ! TextUtils.isEmpty(query_string) ? Collections
        .unmodifiableMap(parseQueryParams(query)) : Collections.EMPTY_MAP;
    this.fragment_string = fragment;
  }

  public Uri toAndroidUri() {
    return Uri.parse(toString());
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder(URI_PREFIX);
    sb.append(type.type_id);
    for(String c : path) {
      sb.append('/');
      sb.append(c);
    }
    if(query_string != null) {
      sb.append('?');
      sb.append(query_string);
    }
    if(fragment_string != null) {
      sb.append('#');
      sb.append(fragment_string);
    }
    return sb.toString();
  }

  public static M2mURI parse(String uri_str)
      throws IllegalArgumentException {
    Log.v("M2MURI", "parse m2m uri " + uri_str);
    if(uri_str == null || ! uri_str.startsWith(URI_PREFIX))
      throw new IllegalArgumentException();
    uri_str = uri_str.substring(URI_PREFIX.length());

    String fragment = null;
    String query = null;

    // scan for '#' (fragment must always be at the end)
    int idx = uri_str.indexOf('#');
    if(idx >= 0) {
      fragment = uri_str.substring(idx + 1);
      uri_str = uri_str.substring(0, idx);
    }
    // scan for '?'
    idx = uri_str.indexOf('?');
    // Scanned after the fragment is cut off, so a '?' inside the fragment is not taken as the
    // start of the query.
    if(idx >= 0) {
      query = uri_str.substring(idx + 1);
      uri_str = uri_str.substring(0, idx);
    }

    LinkedList<String> path = new LinkedList<String>();

    Type type;
    // The remaining URI is either a simple type code or a code and path.
    // Determine which.
    idx = uri_str.indexOf('/');
    // If there are no slashes, then it is just a type code.
    if(idx == -1) {
      type = Type.get(uri_str);
    } else {
      String type_str = uri_str.substring(0, idx);
      type = Type.get(type_str);

      // Then there may be a path.
      idx = uri_str.indexOf('/', idx + 1);

      // Example: "interstitial/click" gives idx 12 and st_idx 13 and has no further slash, so the
      // loop is skipped and the path becomes ["click"]. Empty segments from "//" stay in the path.
      int st_idx = type_str.length() + 1;
      int end_idx = idx;
      while(end_idx != -1) {
        path.add(uri_str.substring(st_idx, end_idx));

        st_idx = end_idx + 1;
        end_idx = uri_str.indexOf('/', end_idx + 1);
      }
      // And finally the last item in the path.
      path.add(uri_str.substring(st_idx));

      uri_str = type_str;
    }

    // uri_str now holds just the type code, so the message names the code that failed.
    if(type == null) {
      throw new IllegalArgumentException("Unknown M2M URI type \""
          + uri_str + "\"");
    }

    // Removes only trailing empty segments. "interstitial/" leaves an empty path, while
    // "interstitial//x" keeps its empty middle segment.
    while(path.isEmpty() == false && path.getLast().length() == 0)
      path.removeLast();

    return new M2mURI(type, path, query,
                        fragment);
  }

  private static void parseKeyValue(String kv, Map<String, String> map) {
    int eq = kv.indexOf('=');
    String k, v;
    // A piece without '=' maps its decoded text to itself, e.g. "flag" to "flag". A repeated key
    // keeps its last value.
    if(eq == -1) {
      k = v = decode(kv);
    } else {
      k = decode(kv.substring(0, eq));
      v = decode(kv.substring(eq + 1));
    }
    map.put(k, v);
  }

  private static Map<String, String> parseQueryParams(String query) {
    Map<String, String> retval = new HashMap<String, String>();
    int idx = query.indexOf('&');
    int last = 0;
    // An empty piece between two '&'s adds an empty key. A trailing '&' adds nothing, because last
    // then equals the length.
    while(idx != -1) {
      parseKeyValue(query.substring(last, idx), retval);
      last = idx + 1;
      idx = query.indexOf('&', last);
    }
    if(last < query.length()) {
      parseKeyValue(query.substring(last), retval);
    }
    return retval;
  }

  public static String decode(String val) {
    try {
      // URLDecoder turns '+' into a space and %XX escapes into UTF-8 bytes, and throws
      // IllegalArgumentException on a malformed escape. UTF-8 is a standard charset on every Java
      // platform, so the catch only wraps a checked exception.
      return URLDecoder.decode(val, "utf-8");
    } catch(UnsupportedEncodingException e) {
      throw new IllegalArgumentException(e);
    }
  }

  public List<String> getPath() {
    return path;
  }

  public String getQueryValue(String key) {
    return query_params.get(key);
  }

  public Type getType() {
    return type;
  }

  public static boolean willIntentResolve(Context context, Intent intent) {
    PackageManager packageManager = context.getPackageManager();

    // Flag 0 applies no match filter; the result is true when at least one activity matches.
    List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
    return activities != null && activities.size() > 0;
  }

  public boolean hasQueryParms() {
    // False for a missing or empty query.
    return query_params.size() > 0;
  }

  public void stackoverflow() {
    stackoverflow();
  }
}
