/*
 * Response of Indonesian identity card recognition, holding one String per card field, each mapped
 * by Gson from the JSON key in its @SerializedName. All seventeen fields start from the same
 * StringTable entry, so a key absent from the response keeps that default. Gson matches on the
 * annotation value and not on the field name, so a field may be renamed freely, but each
 * annotation must keep the exact key spelling of the response. There is no toString override here,
 * so printing uses whatever OcrResult or Object provides.
 */
package com.tencent.ocr.sdk.entity;

import com.google.gson.annotations.SerializedName;

import app.scanner.StringTable;

/**
 * 印尼身份证识别_Response Entity
 */
public class IndonesiaIDCardOcrResult extends OcrResult {

    /**
     * NIK
     */
    @SerializedName("NIK")
    public String NIK = StringTable.get(94615);
    /**
     * Nama
     */
    @SerializedName("Nama")
    public String nama = StringTable.get(94615);
    /**
     * TempatTglLahir
     */
    @SerializedName("TempatTglLahir")
    public String tempatTglLahir = StringTable.get(94615);
    /**
     * JenisKelamin
     */
    @SerializedName("JenisKelamin")
    public String jenisKelamin = StringTable.get(94615);
    /**
     * GolDarah
     */
    @SerializedName("GolDarah")
    public String golDarah = StringTable.get(94615);
    /**
     * Alamat
     */
    @SerializedName("Alamat")
    public String alamat = StringTable.get(94615);
    /**
     * RTRW
     */
    @SerializedName("RTRW")
    public String RTRW = StringTable.get(94615);
    /**
     * Kecamatan
     */
    @SerializedName("Kecamatan")
    public String kecamatan = StringTable.get(94615);
    /**
     * Agama
     */
    @SerializedName("Agama")
    public String agama = StringTable.get(94615);
    /**
     * StatusPerkawinan
     */
    @SerializedName("StatusPerkawinan")
    public String statusPerkawinan = StringTable.get(94615);
    /**
     * Perkerjaan
     */
    @SerializedName("Perkerjaan")
    public String perkerjaan = StringTable.get(94615);
    /**
     * KewargaNegaraan
     */
    @SerializedName("KewargaNegaraan")
    public String kewarganegaraan = StringTable.get(94615);
    /**
     * BerlakuHingga
     */
    @SerializedName("BerlakuHingga")
    public String berlakuHingga = StringTable.get(94615);
    /**
     * IssuedDate
     */
    @SerializedName("IssuedDate")
    public String issuedDate = StringTable.get(94615);
    /**
     * Photo
     */
    @SerializedName("Photo")
    public String photo = StringTable.get(94615);
    /**
     * Provinsi
     */
    @SerializedName("Provinsi")
    public String provinsi = StringTable.get(94615);
    /**
     * Kota
     */
    @SerializedName("Kota")
    public String kota = StringTable.get(94615);

    public String getAgama() {
        return agama;
    }

    public String getAlamat() {
        return alamat;
    }

    public String getBerlakuHingga() {
        return berlakuHingga;
    }

    public String getGolDarah() {
        return golDarah;
    }

    public String getIssuedDate() {
        return issuedDate;
    }

    public String getJenisKelamin() {
        return jenisKelamin;
    }

    public String getKecamatan() {
        return kecamatan;
    }

    public String getKewarganegaraan() {
        return kewarganegaraan;
    }

    public String getKota() {
        return kota;
    }

    /**
     * NIK and RTRW keep upper-case field names, so their accessors are getNIK, setNIK, getRTRW and
     * setRTRW rather than camel case.
     */
    public String getNIK() {
        return NIK;
    }

    public String getNama() {
        return nama;
    }

    public String getPerkerjaan() {
        return perkerjaan;
    }

    /**
     * The photo is returned exactly as received in one String; this class neither decodes nor
     * checks it.
     */
    public String getPhoto() {
        return photo;
    }

    public String getProvinsi() {
        return provinsi;
    }

    public String getRTRW() {
        return RTRW;
    }

    public String getStatusPerkawinan() {
        return statusPerkawinan;
    }

    /**
     * The value is one raw string from the response; nothing here splits or parses it.
     */
    public String getTempatTglLahir() {
        return tempatTglLahir;
    }

    public void setAgama(String agama) {
        this.agama = agama;
    }

    public void setAlamat(String alamat) {
        this.alamat = alamat;
    }

    public void setBerlakuHingga(String berlakuHingga) {
        this.berlakuHingga = berlakuHingga;
    }

    public void setGolDarah(String golDarah) {
        this.golDarah = golDarah;
    }

    /**
     * issuedDate stays as the response string, with no date parsing or format check.
     */
    public void setIssuedDate(String issuedDate) {
        this.issuedDate = issuedDate;
    }

    public void setJenisKelamin(String jenisKelamin) {
        this.jenisKelamin = jenisKelamin;
    }

    public void setKecamatan(String kecamatan) {
        this.kecamatan = kecamatan;
    }

    public void setKewarganegaraan(String kewarganegaraan) {
        this.kewarganegaraan = kewarganegaraan;
    }

    public void setKota(String kota) {
        this.kota = kota;
    }

    /**
     * Setters store values as given, with no trimming, validation or null check.
     */
    public void setNIK(String NIK) {
        this.NIK = NIK;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public void setPerkerjaan(String perkerjaan) {
        this.perkerjaan = perkerjaan;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setProvinsi(String provinsi) {
        this.provinsi = provinsi;
    }

    public void setRTRW(String RTRW) {
        this.RTRW = RTRW;
    }

    public void setStatusPerkawinan(String statusPerkawinan) {
        this.statusPerkawinan = statusPerkawinan;
    }

    public void setTempatTglLahir(String tempatTglLahir) {
        this.tempatTglLahir = tempatTglLahir;
    }

}
