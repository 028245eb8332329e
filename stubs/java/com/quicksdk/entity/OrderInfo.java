/*
 * Stand-in for the QuickSDK channel SDK (com.quicksdk), not QuickSDK's code: only the members that the
 * project calls, written from its callers. Sign-in, billing and the channel's own screens are not rebuilt.
 */
package com.quicksdk.entity;

import java.util.LinkedHashMap;
import java.util.Map;

/** Keeps each field set, by its name, as the channel would receive it. */
public class OrderInfo {
    public final Map<String, Object> fields = new LinkedHashMap<String, Object>();

    public void setGoodsID(String value) {
        fields.put("GoodsID", value);
    }

    public void setGoodsName(String value) {
        fields.put("GoodsName", value);
    }

    public void setCpOrderID(String value) {
        fields.put("CpOrderID", value);
    }

    public void setCount(int value) {
        fields.put("Count", value);
    }

    public void setAmount(double value) {
        fields.put("Amount", value);
    }

    public void setPrice(double value) {
        fields.put("Price", value);
    }

    public void setExtrasParams(String value) {
        fields.put("ExtrasParams", value);
    }

    public void setGoodsDesc(String value) {
        fields.put("GoodsDesc", value);
    }
    @Override
    public String toString() {
        return fields.toString();
    }
}
