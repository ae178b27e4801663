package com.valsafen.android.internal.verizonmedia;

import com.valsafen.android.internal.event.BaseJsEventDispatcher;
import com.valsafen.android.internal.util.JavaScriptBridge;
import com.valsafen.android.internal.util.json.JsonArrayWrapper;
import com.valsafen.android.internal.util.json.JsonObjectWrapper;

import java.util.ArrayList;
import java.util.List;

public class VerizonMediaAdBreakFactory {

  /**
   * Creates a {@link VerizonMediaAdBreakImpl} object from its JSON representation.
   *
   * <p> The JSON structure must be as follows:
   *
   * {"adBreak" : {
   *   "uid": uid,
   *   "startTime": number,
   *   "endTime": number,
   *   "duration": number,
   *   "skipOffset": number,
   *   "ads" : [ad1, ad2, ...]
   * }}
   *
   * where ad1, ad2, ... are {@link VerizonMediaAdImpl} object JSON representations.
   *
   * @param adBreakJsonString VerizonMediaAdBreak JSON representation, as a String.
   * @param javaScript        JS bridge.
   * @return {@link VerizonMediaAdBreakImpl} object.
   */
  public static VerizonMediaAdBreakImpl createVerizonMediaAdBreak(
      BaseJsEventDispatcher playerEventDispatcher, String adBreakJsonString, JavaScriptBridge javaScript) {
    JsonObjectWrapper jsonObject = new JsonObjectWrapper(adBreakJsonString);
    // The break fields sit under the top-level "adBreak" key, not at the root.
    JsonObjectWrapper adBreakJson = new JsonObjectWrapper(jsonObject.getJSONObject("adBreak"));
    JsonArrayWrapper adsJsonArray = new JsonArrayWrapper(adBreakJson.getJSONArray("ads"));
    List<VerizonMediaAdImpl> ads = new ArrayList<>();
    // Ads keep the order of the JSON array and are built with the same player dispatcher as the
    // break.
    for (int i = 0; i < adsJsonArray.length(); i++) {
      ads.add(VerizonMediaAdFactory
          .createVerizonMediaAd(playerEventDispatcher, new JsonObjectWrapper(adsJsonArray.getJSONObject(i))));
    }
    // The argument order differs from the JSON layout: the ads list comes before skipOffset.
    return new VerizonMediaAdBreakImpl(playerEventDispatcher, adBreakJson.getInt("uid"),
        adBreakJson.getDouble("startTime"), adBreakJson.getDouble("endTime"),
        adBreakJson.getDouble("duration"), ads, adBreakJson.getDouble("skipOffset"), javaScript);
  }


}
