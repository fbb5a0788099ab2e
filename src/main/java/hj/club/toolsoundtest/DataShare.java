/*
 * Static helpers over the private SharedPreferences file "data". They store string lists as
 * '#'-joined text, ints, and float lists as Gson JSON. Every method uses the static mContext, so
 * init must run before any of them. Each write is committed synchronously.
 */
package hj.club.toolsoundtest;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataShare {
    /**
     * Holds the context passed to init; until init runs it is null and every method here throws a
     * NullPointerException.
     */
    static Context mContext;
    public static void init(Context context) {
        mContext = context;
    }

    // Stores the list as a single '#'-separated string
    public static void setSharedPreference(String key,List<String> list){
        // Each item gets a trailing '#', e.g. ["a","b"] becomes "a#b#". An item that itself
        // contains '#' comes back split into pieces.
        SharedPreferences sharedPreferences=mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
        String data = "";
        if(list!=null && list.size()>0){
            Iterator<String> iterator = list.iterator();
            while (iterator.hasNext()) {
                String next = iterator.next();
                data = data +next+"#";
            }
            SharedPreferences.Editor sharedata = sharedPreferences.edit();
            sharedata.putString(key, data);
            sharedata.commit();
        }else{
            SharedPreferences.Editor sharedata = sharedPreferences.edit();
            sharedata.putString(key, "");
            sharedata.commit();
        }

    }

    public static List<String> getSharedPreference(String key){
        List<String> list = new ArrayList<>();
        SharedPreferences sharedata =mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
        String value=sharedata.getString(key, "");
        // Empty pieces are dropped, e.g. "a##b#" gives [a, b]. A missing key yields an empty list,
        // never null.
        String[] temp =value.split("#");
        for(int i=0;i<temp.length;i++)
        {
            if(!TextUtils.isEmpty(temp[i])) {
                list.add(temp[i]);
            }
        }
        return list;
    }
    public static void putValue(String key,int value){
        SharedPreferences sharedData=mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedata = sharedData.edit();
        sharedata.putInt(key,value);
        sharedata.commit();
    }
    public static int getValue(String key){
        SharedPreferences sharedata=mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
        // A missing key reads as 0, indistinguishable from a stored 0.
        int nextInt = sharedata.getInt(key, 0);

        return nextInt;
    }

    public static void putListValue(String key,List<Float> dbList){
        SharedPreferences sharedData=mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedata = sharedData.edit();
        // A null list serialises to the JSON text "null", which is not the same as a missing key.
        sharedata.putString(key,new Gson().toJson(dbList));
        sharedata.commit();
    }

    public static List<Float> getListValue(String key){
        SharedPreferences sharedData=mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
        // Returns null only when the key was never written; otherwise Gson parses the stored JSON
        // array.
        String dbListStr = sharedData.getString(key, null);
        if (dbListStr != null) {
            return  new Gson().fromJson(dbListStr, new TypeToken<List<Float>>(){}.getType());
        }
        return null;
    }
}
