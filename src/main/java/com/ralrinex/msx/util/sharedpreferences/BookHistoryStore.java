/*
 * Keeps a most-recent-first list of shelf books as a JSON array string under one key of the
 * "history_book" preference file. saveShelfBookBean reads the list, moves or inserts the book at
 * the front and trims the list to MAX_LENGTH. It then writes the list back through
 * saveShelfBookList, which cuts the list to one entry when no user id is stored. getShelfBookList
 * parses the string back into beans.
 */
package com.ralrinex.msx.util.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralrinex.msx.tab_slw.bean.ShelfBookBean;
import com.ralrinex.msx.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Save the shelf bean for book history
 * */
public class BookHistoryStore {
    private static final String TAG = "BookHistoryStore";
    // The max number to keep books on history shelf
    public static final int MAX_LENGTH = 9;
    private static final String HISTORY_BOOK_KEY = "history_book_key";
    private static final String HISTORY_BOOK = "history_book";
    /**
     * Opened lazily by initSp and then shared by all the static methods; each method that reads or
     * writes it calls initSp first.
     */
    private static SharedPreferences sp;



    private static void saveString(Context context, String values) {
        initSp(context);
        LogUtil.i(TAG, "保存历史记录的数据是： " + values);
        sp.edit().putString(HISTORY_BOOK_KEY, values).apply();
    }

    private static String getString(Context context) {
        initSp(context);
        // Returns "" when nothing is saved; parsStr then hits a JSONException and returns an empty
        // list.
        return sp.getString(HISTORY_BOOK_KEY, "");
    }

    public static void saveShelfBookBean(Context context, ShelfBookBean bean) {
        List<ShelfBookBean> beanList = getShelfBookList(context);
        if (beanList == null) {
            beanList = new ArrayList<>();
        }
        // Books are matched by bookId only, so a revisited book leaves its old spot and is
        // re-added at the front with the new bean's fields. Breaking right after the remove stops
        // the loop from iterating over the changed list.
        for (ShelfBookBean beans : beanList) {
            if (bean.bookId.equals(beans.bookId)) {
                beanList.remove(beans);
                break;
            }
        }
        beanList.add(0, bean);
        // Only one book is added per call, so dropping the last entry once keeps the size at most
        // MAX_LENGTH. For example, 9 books plus a new one gives 10, and the oldest is dropped.
        if (beanList.size() > MAX_LENGTH) {
            beanList.remove(beanList.size() - 1);
        }
        saveShelfBookList(context, beanList);
    }

    public static void saveShelfBookList(Context context, List<ShelfBookBean> shelfBookBeanList) {
        // Without a logged-in user only the most recent book is kept
        String userId = AppMsgSharedpreferences.getInstance().getUserID();
        if(TextUtils.isEmpty(userId)){
            // The list is changed in place, so the caller's list also ends up holding only its
            // first bean.
            ShelfBookBean bean = shelfBookBeanList.get(0);
            shelfBookBeanList.clear();
            shelfBookBeanList.add(bean);
        }
        JSONArray jsonArray = new JSONArray();
        int j = shelfBookBeanList.size();
        for (int i = 0; i < j; i++) {
            ShelfBookBean bean = shelfBookBeanList.get(i);
            JSONObject obj = new JSONObject();
            try {
                obj.put("bookId", bean.bookId);
                obj.put("bookName", bean.bookName);
                obj.put("bookType", bean.bookType);
                // isbn is written only when it is non-empty, and parsStr reads it only when
                // present, leaving it unset otherwise.
                if( !TextUtils.isEmpty(bean.isbn)){
                    obj.put("isbn", bean.isbn);
                }
                obj.put("coverImg", bean.coverImg);
                obj.put("coverImgSize", bean.coverImgSize);
                obj.put("hasExercise", bean.hasExercise);
                obj.put("isUnlocked", bean.isUnlocked);
                jsonArray.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String jsStr = jsonArray.toString();
        saveString(context, jsStr);
    }

    public static List<ShelfBookBean> getShelfBookList(Context context) {
        initSp(context);
        String jsonStr = getString(context);
        LogUtil.i(TAG, "pars str: " + jsonStr);
        return parsStr(jsonStr);
    }

    private static List<ShelfBookBean> parsStr(String string) {
        List<ShelfBookBean> beanList = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(string);
            int j = array.length();
            for (int i = 0; i < j; i++) {
                ShelfBookBean bean = new ShelfBookBean();
                JSONObject obj = array.getJSONObject(i);
                bean.isUnlocked = obj.getBoolean("isUnlocked");
                bean.hasExercise = obj.getBoolean("hasExercise");
                bean.bookId = obj.getString("bookId");
                bean.bookName = obj.getString("bookName");
                bean.bookType = obj.getString("bookType");
                bean.coverImg = obj.getString("coverImg");
                bean.coverImgSize = obj.getString("coverImgSize");
                if(obj.has("isbn")){
                    bean.isbn = obj.getString("isbn");
                }
                beanList.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return beanList;
    }

    /**
     * Clears the whole preference file, not only the history key.
     */
    public static void clear(Context context){
        initSp(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.apply();
    }


    private static void initSp(Context context){
        if(sp == null){
            sp = context.getSharedPreferences(HISTORY_BOOK, Context.MODE_PRIVATE);
        }
    }
}
