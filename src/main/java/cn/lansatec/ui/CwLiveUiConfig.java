/*
 * Holds the appearance settings for the liveness screens on top of CwBaseUiConfig: text sizes and
 * colors for the action tips and the timeout text, the live background color, the button color and
 * whether the action bar shows. The constructor sets every default, and the accessors read and
 * replace those values without checks.
 */
package cn.lansatec.ui;

import android.graphics.Color;

import cn.lansatec.libproject.config.CwBaseUiConfig;

import app.scanner.StringTable;

public class CwLiveUiConfig extends CwBaseUiConfig {
   private int actionTipsTextColor;
   private int actionTipsTextSize;
   private int btnBackColor;
   private int liveBackgroundColor;
   /**
    * Public with no accessor, unlike the other settings; defaults to true.
    */
   public boolean showActionbar;
   private int timeoutBigTextSize;
   private int timeoutNormalTextSize;
   private int timeoutTextBigColor;
   private int timeoutTextMarginBottom;
   private int timeoutTextNormalColor;

   public CwLiveUiConfig() {
      this.showActionbar = true;
      // -1 marks a color as unset; the fragments skip coloring a button when getBtnBackColor
      // returns -1, so the layout's own background stays.
      this.liveBackgroundColor = -1;
      this.actionTipsTextSize = 22;
      // The same parsed string supplies both the action tips color and the normal timeout text
      // color, so the two start out identical; Color.parseColor throws IllegalArgumentException on
      // a string it cannot parse, which would make construction fail.
      String normalColor = StringTable.get(89603);
      this.actionTipsTextColor = Color.parseColor(normalColor);
      // The big timeout text starts two sizes above the normal one, 20 against 18.
      this.timeoutBigTextSize = 20;
      this.timeoutNormalTextSize = 18;
      this.timeoutTextBigColor = Color.parseColor(StringTable.get(89604));
      this.timeoutTextNormalColor = Color.parseColor(normalColor);
      this.timeoutTextMarginBottom = 0;
      this.btnBackColor = -1;
   }

   public int getActionTipsTextColor() {
      return this.actionTipsTextColor;
   }

   public int getActionTipsTextSize() {
      return this.actionTipsTextSize;
   }

   public int getBtnBackColor() {
      return this.btnBackColor;
   }

   public int getLiveBackgroundColor() {
      return this.liveBackgroundColor;
   }

   public int getTimeoutBigTextSize() {
      return this.timeoutBigTextSize;
   }

   public int getTimeoutNormalTextSize() {
      return this.timeoutNormalTextSize;
   }

   public int getTimeoutTextBigColor() {
      return this.timeoutTextBigColor;
   }

   public int getTimeoutTextMarginBottom() {
      return this.timeoutTextMarginBottom;
   }

   public int getTimeoutTextNormalColor() {
      return this.timeoutTextNormalColor;
   }

   public void setActionTipsTextColor(int actionTipsTextColor) {
      this.actionTipsTextColor = actionTipsTextColor;
   }

   public void setActionTipsTextSize(int actionTipsTextSize) {
      this.actionTipsTextSize = actionTipsTextSize;
   }

   public void setBtnBackColor(int btnBackColor) {
      this.btnBackColor = btnBackColor;
   }

   public void setLiveBackgroundColor(int liveBackgroundColor) {
      this.liveBackgroundColor = liveBackgroundColor;
   }

   public void setTimeoutBigTextSize(int timeoutBigTextSize) {
      this.timeoutBigTextSize = timeoutBigTextSize;
   }

   public void setTimeoutNormalTextSize(int timeoutNormalTextSize) {
      this.timeoutNormalTextSize = timeoutNormalTextSize;
   }

   public void setTimeoutTextBigColor(int timeoutTextBigColor) {
      this.timeoutTextBigColor = timeoutTextBigColor;
   }

   public void setTimeoutTextMarginBottom(int timeoutTextMarginBottom) {
      this.timeoutTextMarginBottom = timeoutTextMarginBottom;
   }

   public void setTimeoutTextNormalColor(int timeoutTextNormalColor) {
      this.timeoutTextNormalColor = timeoutTextNormalColor;
   }
}
