/*
 * Turns a JSON string from a web page into a JsonBean in one pass over fixed keys. The lists and
 * the empty rightType are attached to the bean before parsing. A JSONException therefore stops the
 * pass but still returns a bean holding the list entries parsed so far, with later fields unset.
 * Scalar fields go through str, which maps absent keys and JSON null to null.
 */
package com.valvozo.acbuy.util.jsonparsing;

import android.util.Log;

import com.valvozo.acbuy.base.JsonBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 网页传来的 Json 转成 JsonBean:
 * middle[] -> middles, scroll[] -> scolls, right[][] (列表的列表) -> right_filter_lists,
 * rightType(缺省 ""), scrollFilterUrl, scrollindex, close, currentRefresh, refresh 原样保留(缺省 null)
 */
public class JsonParse {

    public static JsonBean jsonParsing(String json) {
        JsonBean bean = new JsonBean();
        ArrayList<JsonBean.Middle> middles = new ArrayList<>();
        ArrayList<JsonBean.Scoll> scolls = new ArrayList<>();
        ArrayList<ArrayList<JsonBean.Right_filter.Right_test>> rights = new ArrayList<>();
        bean.setMiddles(middles);
        bean.setScolls(scolls);
        bean.setRight_filter_lists(rights);
        bean.setRightType("");
        try {
            JSONObject obj = new JSONObject(json);
            // optJSONArray gives null for a missing or non-array key, which the loop condition
            // treats as an empty list.
            JSONArray arr = obj.optJSONArray("middle");
            for (int i = 0; arr != null && i < arr.length(); i++) {
                // An element that is not an object throws here and ends the whole parse.
                JSONObject item = arr.getJSONObject(i);
                // Inner-class instances need the enclosing bean, hence bean.new.
                JsonBean.Middle middle = bean.new Middle();
                middle.setName(str(item, "name"));
                middle.setUrl(str(item, "url"));
                middles.add(middle);
            }
            arr = obj.optJSONArray("scroll");
            for (int i = 0; arr != null && i < arr.length(); i++) {
                JSONObject item = arr.getJSONObject(i);
                JsonBean.Scoll scoll = bean.new Scoll();
                scoll.setKeyName(str(item, "keyName"));
                scoll.setName(str(item, "name"));
                scoll.setUrl(str(item, "url"));
                scoll.setSort(str(item, "sort"));
                scolls.add(scoll);
            }
            arr = obj.optJSONArray("right");
            // One Right_filter serves only as the outer instance for every Right_test.
            JsonBean.Right_filter filter = bean.new Right_filter();
            for (int i = 0; arr != null && i < arr.length(); i++) {
                // Each element must itself be an array: [[a,b],[c]] yields two lists of sizes 2
                // and 1.
                JSONArray inner = arr.getJSONArray(i);
                ArrayList<JsonBean.Right_filter.Right_test> list = new ArrayList<>();
                for (int j = 0; j < inner.length(); j++) {
                    list.add(right(filter, inner.getJSONObject(j)));
                }
                rights.add(list);
            }
            // rightType keeps its empty default unless the key is present and non-null; getString
            // turns a number into its text.
            if (!obj.isNull("rightType")) {
                bean.setRightType(obj.getString("rightType"));
            }
            bean.setScrollFilterUrl(str(obj, "scrollFilterUrl"));
            bean.setScrollindex(str(obj, "scrollindex"));
            bean.setClose(str(obj, "close"));
            bean.setCurrentRefresh(str(obj, "currentRefresh"));
            bean.setRefresh(str(obj, "refresh"));
        } catch (JSONException e) {
            Log.i("test", "json parse error = " + e.getMessage());
        }
        return bean;
    }

    private static JsonBean.Right_filter.Right_test right(JsonBean.Right_filter filter, JSONObject item) {
        JsonBean.Right_filter.Right_test test = filter.new Right_test();
        test.setName(str(item, "name"));
        test.setUrl(str(item, "url"));
        test.setCurrentRefresh(str(item, "currentRefresh"));
        return test;
    }

    private static String str(JSONObject obj, String key) {
        // Absent keys and JSON null both yield null. Other values become strings, e.g.
        // {"scrollindex":2} gives "2".
        return obj.isNull(key) ? null : obj.optString(key);
    }
}
