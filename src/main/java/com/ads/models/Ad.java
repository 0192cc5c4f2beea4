/*
 * Plain mutable description of one ad slot: its type, numeric ID, placement ID and provider, plus
 * string constants naming the ad types and the two providers. Nothing checks that the setters
 * receive one of these constants.
 */
package com.ads.models;

public class Ad {

  public static final String TYPE_BANNER = "banner";
  public static final String TYPE_INTERSTITIAL = "interstitial";
  public static final String TYPE_START_INTERSTITIAL = "startInterstitial";
  public static final String TYPE_UNDETERMINATED = "undeterminated";
  public static final String TYPE_NATIVE = "native";
  public static final String TYPE_REWARDED = "rewarded";

  public static final String PROVIDER_AD_MOB = "adMob";
  public static final String PROVIDER_IRON_SOURCE = "ironSource";


  /**
   * A freshly built ad reports the undeterminated type until setType is called.
   */
  private String type = TYPE_UNDETERMINATED;
  /**
   * Boxed Integer, so the ID stays null until it is set.
   */
  private Integer adId;
  private String placementId;
  private String provider;

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public Integer getAdId() {
    return adId;
  }

  public void setAdId(Integer adId) {
    this.adId = adId;
  }

  public String getPlacementId() {
    return placementId;
  }

  public void setPlacementId(String placementId) {
    this.placementId = placementId;
  }
  public String getProvider() {
    return provider;
  }

  public void setProvider(String provider) {
    this.provider = provider;
  }
}
