/*
 * Builds key-sorted parameter maps for WeChat pay signing; printSignedParams fills sample app-pay
 * parameters and prints them through sortMap.
 */
package com.calvora.sdk.wxpay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class SignUtils {
    public static SortedMap<String, Object> sortMap(Map<String, Object> oParams) {
        List<Map.Entry<String, Object>> infoIds = new ArrayList<Map.Entry<String, Object>>(oParams.entrySet());
        // 对所有传入参数按照字段名的ascii码从小到大排序（字典序）
        Collections.sort(infoIds, new EntryKeyComparator());
        SortedMap<String, Object> packageParams = new TreeMap<String, Object>();

        for (int i = 0; i < infoIds.size(); i++) {
            // Each entry is rebuilt from its key=value text, so values come out as strings, e.g.
            // package with prepay_id=x becomes key package and value prepay_id=x.
            String item = infoIds.get(i).toString();
            // 只在第一个等号处拆分，值中可含等号或为空
            String[] kvArray = item.split("=", 2);
            packageParams.put(kvArray[0], kvArray[1]);
        }
        return packageParams;

    }

    /**
     * 打印排序后的参数。
     */
    public void printSignedParams() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("nonceStr", NonceUtils.generate());
        params.put("package", "prepay_id=" + "prepay_id");
        params.put("partnerId", PayConstants.MCH_ID);
        params.put("prepayId", "prepay_id");
        params.put("signType", PayConstants.SIGN_TYPE_MD5);
        // The timestamp is in milliseconds, from Date.getTime.
        params.put("timeStamp", Long.toString(new Date().getTime()));

        SortedMap<String, Object> signParams = sortMap(params);

        System.out.println(signParams);
    }

}
