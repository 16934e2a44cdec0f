/*
 * native-lib: the native routines behind com.evveza.adreader.util.J (OpenSSL libcrypto).
 * "key" is the app's signing certificate text (Signature.toCharsString()); every text in and out is UTF-8.
 *   md5     hex MD5 of the bytes              md5RK   hex MD5 of (data || key)
 *   h256RK  hex HMAC-SHA256(key, data)        hmd5RK  hex HMAC-MD5(key, data)
 *   b64en / b64de   standard Base64 with padding, no line breaks
 *   denBK / ddeBK   AES-128-ECB, PKCS#7, key = MD5(key); Base64 text out / in
 *   denRK / ddeRK   AES-128-CBC, PKCS#7, SHA-256(key) = 16-byte AES key || 16-byte IV; Base64 text out / in
 *   getDDAtime      access time (epoch seconds) of the application's data directory
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <stdio.h>
#include <sys/stat.h>
#include <openssl/evp.h>
#include <openssl/hmac.h>

typedef struct { unsigned char *p; int n; } buf;

static void npe(JNIEnv *e) { (*e)->ThrowNew(e, (*e)->FindClass(e, "java/lang/NullPointerException"), NULL); }

static buf from_array(JNIEnv *e, jbyteArray a) {
    buf b = { NULL, 0 };
    if (a == NULL) { npe(e); return b; }
    b.n = (*e)->GetArrayLength(e, a);
    b.p = malloc(b.n + 1);
    (*e)->GetByteArrayRegion(e, a, 0, b.n, (jbyte *) b.p);
    b.p[b.n] = 0;
    return b;
}

/* The UTF-8 bytes of a Java string (String.getBytes("UTF-8")), NUL-terminated. */
static buf from_string(JNIEnv *e, jstring s) {
    buf b = { NULL, 0 };
    if (s == NULL) { npe(e); return b; }
    jmethodID m = (*e)->GetMethodID(e, (*e)->GetObjectClass(e, s), "getBytes", "(Ljava/lang/String;)[B");
    jbyteArray a = (*e)->CallObjectMethod(e, s, m, (*e)->NewStringUTF(e, "UTF-8"));
    return (*e)->ExceptionCheck(e) ? b : from_array(e, a);
}

static jstring hex(JNIEnv *e, const unsigned char *d, unsigned n) {
    char out[2 * EVP_MAX_MD_SIZE + 1];
    for (unsigned i = 0; i < n; i++) sprintf(out + 2 * i, "%02x", d[i]);
    out[2 * n] = 0;
    return (*e)->NewStringUTF(e, out);
}

static jstring b64(JNIEnv *e, const unsigned char *d, int n) {
    char *out = malloc(4 * ((n + 2) / 3) + 1);
    EVP_EncodeBlock((unsigned char *) out, d, n);
    jstring r = (*e)->NewStringUTF(e, out);
    free(out);
    return r;
}

/* Base64 text to bytes; n < 0 when the text is not Base64. */
static buf unb64(const buf t) {
    buf b = { malloc(3 * (t.n / 4) + 1), -1 };
    if (t.n % 4 == 0 && (b.n = EVP_DecodeBlock(b.p, t.p, t.n)) >= 0)
        for (int i = t.n - 1; i >= 0 && t.p[i] == '='; i--) b.n--;
    return b;
}

static jbyteArray to_array(JNIEnv *e, const unsigned char *d, int n) {
    jbyteArray a = (*e)->NewByteArray(e, n);
    (*e)->SetByteArrayRegion(e, a, 0, n, (const jbyte *) d);
    return a;
}

/* AES-128 with PKCS#7 padding; returns the output length, or -1. */
static int aes(int enc, const buf key, int cbc, const unsigned char *in, int n, unsigned char *out) {
    unsigned char k[EVP_MAX_MD_SIZE];
    EVP_Digest(key.p, key.n, k, NULL, cbc ? EVP_sha256() : EVP_md5(), NULL);
    EVP_CIPHER_CTX *c = EVP_CIPHER_CTX_new();
    int len = -1, fin = 0;
    if (EVP_CipherInit_ex(c, cbc ? EVP_aes_128_cbc() : EVP_aes_128_ecb(), NULL, k, cbc ? k + 16 : NULL, enc)
        && EVP_CipherUpdate(c, out, &len, in, n) && EVP_CipherFinal_ex(c, out + len, &fin)) len += fin;
    else len = -1;
    EVP_CIPHER_CTX_free(c);
    return len;
}

static jstring den(JNIEnv *e, jstring jkey, jbyteArray jdata, int cbc) {
    buf key = from_string(e, jkey), d = from_array(e, jdata);
    jstring r = NULL;
    if (key.p && d.p) {
        unsigned char *out = malloc(d.n + 16);
        int n = aes(1, key, cbc, d.p, d.n, out);
        if (n >= 0) r = b64(e, out, n);
        free(out);
    }
    free(key.p); free(d.p);
    return r;
}

static jbyteArray dde(JNIEnv *e, jstring jkey, jstring jdata, int cbc) {
    buf key = from_string(e, jkey), t = from_string(e, jdata);
    jbyteArray r = NULL;
    if (key.p && t.p) {
        buf d = unb64(t);
        unsigned char *out = malloc(t.n + 16);
        int n = d.n < 0 ? -1 : aes(0, key, cbc, d.p, d.n, out);
        if (n >= 0) r = to_array(e, out, n);
        free(out); free(d.p);
    }
    free(key.p); free(t.p);
    return r;
}

static jstring mac(JNIEnv *e, jstring jkey, jstring jdata, const EVP_MD *md) {
    buf key = from_string(e, jkey), d = from_string(e, jdata);
    jstring r = NULL;
    if (key.p && d.p) {
        unsigned char out[EVP_MAX_MD_SIZE];
        unsigned n = 0;
        if (HMAC(md, key.p, key.n, d.p, d.n, out, &n)) r = hex(e, out, n);
    }
    free(key.p); free(d.p);
    return r;
}

JNIEXPORT jstring JNICALL Java_com_evveza_adreader_util_J_md5(JNIEnv *e, jclass c, jbyteArray data) {
    buf d = from_array(e, data);
    if (!d.p) return NULL;
    unsigned char out[EVP_MAX_MD_SIZE];
    unsigned n = 0;
    EVP_Digest(d.p, d.n, out, &n, EVP_md5(), NULL);
    free(d.p);
    return hex(e, out, n);
}

JNIEXPORT jstring JNICALL Java_com_evveza_adreader_util_J_b64en(JNIEnv *e, jclass c, jbyteArray data) {
    buf d = from_array(e, data);
    if (!d.p) return NULL;
    jstring r = b64(e, d.p, d.n);
    free(d.p);
    return r;
}

JNIEXPORT jbyteArray JNICALL Java_com_evveza_adreader_util_J_b64de(JNIEnv *e, jclass c, jstring data) {
    buf t = from_string(e, data);
    if (!t.p) return NULL;
    buf d = unb64(t);
    jbyteArray r = d.n < 0 ? NULL : to_array(e, d.p, d.n);
    free(t.p); free(d.p);
    return r;
}

JNIEXPORT jstring JNICALL Java_com_evveza_adreader_util_J_md5RK(JNIEnv *e, jclass c, jstring key, jstring data) {
    buf k = from_string(e, key), d = from_string(e, data);
    jstring r = NULL;
    if (k.p && d.p) {
        unsigned char out[EVP_MAX_MD_SIZE];
        unsigned n = 0;
        EVP_MD_CTX *m = EVP_MD_CTX_new();
        EVP_DigestInit_ex(m, EVP_md5(), NULL);
        EVP_DigestUpdate(m, d.p, d.n);
        EVP_DigestUpdate(m, k.p, k.n);
        EVP_DigestFinal_ex(m, out, &n);
        EVP_MD_CTX_free(m);
        r = hex(e, out, n);
    }
    free(k.p); free(d.p);
    return r;
}

JNIEXPORT jstring JNICALL Java_com_evveza_adreader_util_J_h256RK(JNIEnv *e, jclass c, jstring key, jstring data) {
    return mac(e, key, data, EVP_sha256());
}

JNIEXPORT jstring JNICALL Java_com_evveza_adreader_util_J_hmd5RK(JNIEnv *e, jclass c, jstring key, jstring data) {
    return mac(e, key, data, EVP_md5());
}

JNIEXPORT jstring JNICALL Java_com_evveza_adreader_util_J_denBK(JNIEnv *e, jclass c, jstring key, jbyteArray data) {
    return den(e, key, data, 0);
}

JNIEXPORT jstring JNICALL Java_com_evveza_adreader_util_J_denRK(JNIEnv *e, jclass c, jstring key, jbyteArray data) {
    return den(e, key, data, 1);
}

JNIEXPORT jbyteArray JNICALL Java_com_evveza_adreader_util_J_ddeBK(JNIEnv *e, jclass c, jstring key, jstring data) {
    return dde(e, key, data, 0);
}

JNIEXPORT jbyteArray JNICALL Java_com_evveza_adreader_util_J_ddeRK(JNIEnv *e, jclass c, jstring key, jstring data) {
    return dde(e, key, data, 1);
}

/* The data directory comes from the running application (ActivityThread.currentApplication().getDataDir()). */
JNIEXPORT jstring JNICALL Java_com_evveza_adreader_util_J_getDDAtime(JNIEnv *e, jclass c, jstring key) {
    jclass at = (*e)->FindClass(e, "android/app/ActivityThread");
    if (at == NULL) { (*e)->ExceptionClear(e); npe(e); return NULL; }
    jobject app = (*e)->CallStaticObjectMethod(e, at,
            (*e)->GetStaticMethodID(e, at, "currentApplication", "()Landroid/app/Application;"));
    if (app == NULL) { npe(e); return NULL; }
    jobject dir = (*e)->CallObjectMethod(e, app,
            (*e)->GetMethodID(e, (*e)->GetObjectClass(e, app), "getDataDir", "()Ljava/io/File;"));
    if (dir == NULL) { npe(e); return NULL; }
    jstring path = (*e)->CallObjectMethod(e, dir,
            (*e)->GetMethodID(e, (*e)->GetObjectClass(e, dir), "getAbsolutePath", "()Ljava/lang/String;"));
    const char *p = (*e)->GetStringUTFChars(e, path, NULL);
    struct stat st;
    int ok = stat(p, &st) == 0;
    (*e)->ReleaseStringUTFChars(e, path, p);
    if (!ok) return NULL;
    char out[32];
    snprintf(out, sizeof out, "%lld", (long long) st.st_atime);
    return (*e)->NewStringUTF(e, out);
}
