/*
 * Carries one seminar as twenty text fields, each with a getter and a setter that store and return
 * the value unchanged, with no parsing, trimming or checks. Numbers such as the price, the year
 * and the credit count stay text as well, so any formatting or arithmetic on them is left to the
 * caller. A field that no setter has touched reads as null, so code that prints or compares a
 * value must allow for that.
 */
package com.cyvilix.android;

/**
 * One seminar entry of the list, filled from the server's JSON by ListSeminar.
 */
public class Actors {

    /**
     * All twenty values start null and are independent: setting one never fills or checks another,
     * so a date split into tanggal, bulan, tahun and hari can be left partly set.
     */
    private String id_seminar, judul_seminar, jenis_seminar, deskripsi, nama_tempat, alamat_tempat,
            tanggal, bulan, tahun, hari, waktu, contact, website, harga,
            link_foto, nama_pembicara, skp, provinsi, kota, brosur;

    public String getId_seminar() {
        return id_seminar;
    }

    public void setId_seminar(String id_seminar) {
        this.id_seminar = id_seminar;
    }

    public String getJudul_seminar() {
        return judul_seminar;
    }

    public void setJudul_seminar(String judul_seminar) {
        this.judul_seminar = judul_seminar;
    }

    public String getJenis_seminar() {
        return jenis_seminar;
    }

    public void setJenis_seminar(String jenis_seminar) {
        this.jenis_seminar = jenis_seminar;
    }

    public String getDeskripsi() {
        return deskripsi;
    }

    public void setDeskripsi(String deskripsi) {
        this.deskripsi = deskripsi;
    }

    public String getNama_tempat() {
        return nama_tempat;
    }

    public void setNama_tempat(String nama_tempat) {
        this.nama_tempat = nama_tempat;
    }

    public String getAlamat_tempat() {
        return alamat_tempat;
    }

    public void setAlamat_tempat(String alamat_tempat) {
        this.alamat_tempat = alamat_tempat;
    }

    public String getTanggal() {
        return tanggal;
    }

    public void setTanggal(String tanggal) {
        this.tanggal = tanggal;
    }

    public String getBulan() {
        return bulan;
    }

    public void setBulan(String bulan) {
        this.bulan = bulan;
    }

    public String getTahun() {
        return tahun;
    }

    public void setTahun(String tahun) {
        this.tahun = tahun;
    }

    public String getHari() {
        return hari;
    }

    public void setHari(String hari) {
        this.hari = hari;
    }

    public String getWaktu() {
        return waktu;
    }

    public void setWaktu(String waktu) {
        this.waktu = waktu;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    /**
     * The price comes back exactly as stored, e.g. a stored "750.000" is returned as that text
     * with its dot, not as the number 750000.
     */
    public String getHarga() {
        return harga;
    }

    public void setHarga(String harga) {
        this.harga = harga;
    }

    public String getLink_foto() {
        return link_foto;
    }

    public void setLink_foto(String link_foto) {
        this.link_foto = link_foto;
    }

    public String getNama_pembicara() {
        return nama_pembicara;
    }

    public void setNama_pembicara(String nama_pembicara) {
        this.nama_pembicara = nama_pembicara;
    }

    public String getSkp() {
        return skp;
    }

    public void setSkp(String skp) {
        this.skp = skp;
    }

    public String getProvinsi() {
        return provinsi;
    }

    public void setProvinsi(String provinsi) {
        this.provinsi = provinsi;
    }

    public String getKota() {
        return kota;
    }

    public void setKota(String kota) {
        this.kota = kota;
    }

    /**
     * Brochure and picture links are plain text too; an empty string stays empty and is not turned
     * into null.
     */
    public String getBrosur() {
        return brosur;
    }

    public void setBrosur(String brosur) {
        this.brosur = brosur;
    }
}
