/*
 * Carries per-face quality measurements as plain floats: confidence, clarity, brightness, head
 * pose angles, eye and mouth openings, glasses and sunglasses probabilities, skin and mask scores,
 * and occlusion values for the whole face and for each feature. The constructor copies them one
 * for one out of a FaceQualityResult, after which the object is an ordinary mutable bean with a
 * getter and setter per value. toString prints the values in the order the constructor copies
 * them, each after a label taken from StringTable.
 */
package cn.lansatec.sdk.entity.live;

import cn.lansatec.libproject.compile.FaceQualityResult;

import app.scanner.StringTable;

public class FaceQuality {
   /**
    * The nineteen fields mirror same-named fields of FaceQualityResult; a field added here must
    * also be copied in the constructor and listed in toString, or it stays at its default and is
    * left out of the text.
    */
   private float blackFrameGlassProb;
   private float brightness;
   private float clarity;
   private float confidence;
   private float leftEyeOpening;
   private float mouthOpening;
   private float occlusion;
   private float occlusionFace;
   private float occlusionLeftEye;
   private float occlusionMouth;
   private float occlusionNose;
   private float occlusionRightEye;
   private float pitch;
   private float procedureMask;
   private float rightEyeOpening;
   private float roll;
   private float skinScore;
   private float sunglassProb;
   private float yaw;

   /**
    * Accepts null: then nothing is copied and every value keeps the Java default of 0.0f, which a
    * caller cannot tell apart from a real zero reading.
    */
   public FaceQuality(FaceQualityResult result) {
      if (result != null) {
         // The copy order here is the order toString prints, not the order in which the fields are
         // declared.
         this.confidence = result.confidence;
         this.clarity = result.clarity;
         this.brightness = result.brightness;
         this.yaw = result.yaw;
         this.pitch = result.pitch;
         this.roll = result.roll;
         this.mouthOpening = result.mouthOpening;
         this.leftEyeOpening = result.leftEyeOpening;
         this.rightEyeOpening = result.rightEyeOpening;
         this.blackFrameGlassProb = result.blackFrameGlassProb;
         this.sunglassProb = result.sunglassProb;
         this.skinScore = result.skinScore;
         this.procedureMask = result.procedureMask;
         this.occlusion = result.occlusion;
         this.occlusionFace = result.occlusionFace;
         this.occlusionNose = result.occlusionNose;
         this.occlusionLeftEye = result.occlusionLeftEye;
         this.occlusionRightEye = result.occlusionRightEye;
         this.occlusionMouth = result.occlusionMouth;
      }

   }

   /**
    * Getters and setters below do no range checks or conversion; values come back exactly as
    * copied or last set.
    */
   public float getBlackFrameGlassProb() {
      return this.blackFrameGlassProb;
   }

   public float getBrightness() {
      return this.brightness;
   }

   public float getClarity() {
      return this.clarity;
   }

   public float getConfidence() {
      return this.confidence;
   }

   public float getLeftEyeOpening() {
      return this.leftEyeOpening;
   }

   public float getMouthOpening() {
      return this.mouthOpening;
   }

   public float getOcclusion() {
      return this.occlusion;
   }

   public float getOcclusionFace() {
      return this.occlusionFace;
   }

   public float getOcclusionLeftEye() {
      return this.occlusionLeftEye;
   }

   public float getOcclusionMouth() {
      return this.occlusionMouth;
   }

   public float getOcclusionNose() {
      return this.occlusionNose;
   }

   public float getOcclusionRightEye() {
      return this.occlusionRightEye;
   }

   public float getPitch() {
      return this.pitch;
   }

   public float getProcedureMask() {
      return this.procedureMask;
   }

   public float getRightEyeOpening() {
      return this.rightEyeOpening;
   }

   public float getRoll() {
      return this.roll;
   }

   public float getSkinScore() {
      return this.skinScore;
   }

   public float getSunglassProb() {
      return this.sunglassProb;
   }

   public float getYaw() {
      return this.yaw;
   }

   /**
    * Setters let a caller adjust a value after construction, for example to fill in values left at
    * zero by a null FaceQualityResult.
    */
   public void setBlackFrameGlassProb(float blackFrameGlassProb) {
      this.blackFrameGlassProb = blackFrameGlassProb;
   }

   public void setBrightness(float brightness) {
      this.brightness = brightness;
   }

   public void setClarity(float clarity) {
      this.clarity = clarity;
   }

   public void setConfidence(float confidence) {
      this.confidence = confidence;
   }

   public void setLeftEyeOpening(float leftEyeOpening) {
      this.leftEyeOpening = leftEyeOpening;
   }

   public void setMouthOpening(float mouthOpening) {
      this.mouthOpening = mouthOpening;
   }

   public void setOcclusion(float occlusion) {
      this.occlusion = occlusion;
   }

   public void setOcclusionFace(float occlusionFace) {
      this.occlusionFace = occlusionFace;
   }

   public void setOcclusionLeftEye(float occlusionLeftEye) {
      this.occlusionLeftEye = occlusionLeftEye;
   }

   public void setOcclusionMouth(float occlusionMouth) {
      this.occlusionMouth = occlusionMouth;
   }

   public void setOcclusionNose(float occlusionNose) {
      this.occlusionNose = occlusionNose;
   }

   public void setOcclusionRightEye(float occlusionRightEye) {
      this.occlusionRightEye = occlusionRightEye;
   }

   public void setPitch(float pitch) {
      this.pitch = pitch;
   }

   public void setProcedureMask(float procedureMask) {
      this.procedureMask = procedureMask;
   }

   public void setRightEyeOpening(float rightEyeOpening) {
      this.rightEyeOpening = rightEyeOpening;
   }

   public void setRoll(float roll) {
      this.roll = roll;
   }

   public void setSkinScore(float skinScore) {
      this.skinScore = skinScore;
   }

   public void setSunglassProb(float sunglassProb) {
      this.sunglassProb = sunglassProb;
   }

   public void setYaw(float yaw) {
      this.yaw = yaw;
   }

   /**
    * Builds the text by plain concatenation: label 63093 precedes confidence, and each following
    * label up to 63111 precedes the next value in constructor order, so the nineteen labels pair
    * with the nineteen values and a closing brace ends the string. Floats use Java's default
    * float-to-string conversion, so 0.5f appears as 0.5.
    */
   public String toString() {
      return StringTable.get(63093) + this.confidence + StringTable.get(63094) + this.clarity + StringTable.get(63095) + this.brightness + StringTable.get(63096) + this.yaw + StringTable.get(63097) + this.pitch + StringTable.get(63098) + this.roll + StringTable.get(63099) + this.mouthOpening + StringTable.get(63100) + this.leftEyeOpening + StringTable.get(63101) + this.rightEyeOpening + StringTable.get(63102) + this.blackFrameGlassProb + StringTable.get(63103) + this.sunglassProb + StringTable.get(63104) + this.skinScore + StringTable.get(63105) + this.procedureMask + StringTable.get(63106) + this.occlusion + StringTable.get(63107) + this.occlusionFace + StringTable.get(63108) + this.occlusionNose + StringTable.get(63109) + this.occlusionLeftEye + StringTable.get(63110) + this.occlusionRightEye + StringTable.get(63111) + this.occlusionMouth + '}';
   }
}
