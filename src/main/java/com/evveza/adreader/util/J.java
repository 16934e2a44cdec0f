/*
 * Wraps functions of the library native-lib in static Java methods that return null on any
 * Exception, after printing its stack trace. The three plain helpers pass the input, as bytes or
 * as the string itself, straight to their native function. The Context-taking helpers first read
 * the app's own package signature through PackageManager and pass the first signature's text form
 * as the key argument, together with the input. The two ddeBy methods then decode the returned
 * bytes as a UTF-8 string.
 */
package com.evveza.adreader.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.nio.charset.StandardCharsets;

public class J {

    static {
        // Runs once, when the class is first initialised, so every native method below is bound
        // before any call; a load failure is an UnsatisfiedLinkError, an Error rather than an
        // Exception, so the methods' catch blocks do not handle it.
        System.loadLibrary("native-lib");
    }

    private static native String md5(byte[] data);

    private static native String b64en(byte[] data);

    private static native byte[] b64de(String data);

    /**
     * Every Java caller of the key-taking natives fills the key with the signature text of the
     * app's own package, never with a value supplied by its own caller.
     */
    private static native String md5RK(String key, String data);

    private static native String h256RK(String key, String data);

    private static native String hmd5RK(String key, String data);

    private static native String denBK(String key, byte[] data);

    private static native String denRK(String key, byte[] data);

    private static native byte[] ddeBK(String key, String data);

    private static native byte[] ddeRK(String key, String data);

    private static native String getDDAtime(String key);

    public static String getMD5(String input) {
        // res stays null unless the native call returns; a null input throws NullPointerException
        // at getBytes, which the catch turns into a null result.
        String res = null;
        try {
            // String.getBytes uses the platform default charset, which is UTF-8 on Android, so
            // non-ASCII input reaches native code as its UTF-8 bytes.
            res = md5(input.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public static String b64Encode(String input) {
        String res = null;
        try {
            res = b64en(input.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public static byte[] b64Decode(String input){
        byte[] res = null;
        try {
            // Unlike the encoder, the string goes to native code unconverted, and the returned
            // bytes are passed back as they are, with no charset applied.
            res = b64de(input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public static String md5ByRK(Context context, String input){
        String res = null;
        try {
            String packageName = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Only the first signature is used; a missing or empty array throws, the catch handles
            // it, and the method returns null. Every Context-taking method repeats this same
            // lookup, so a change to how the key is chosen must be made in each of them.
            Signature signature = packageInfo.signatures[0];
            // toCharsString gives the signature bytes as hex text, so the key, and therefore the
            // result, differs between builds signed with different certificates.
            res =  md5RK(signature.toCharsString(), input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public static String h256ByRK(Context context, String input){
        String res = null;
        try {
            String packageName = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature signature = packageInfo.signatures[0];
            res =  h256RK(signature.toCharsString(), input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public static String hmd5ByRK(Context context, String input){
        String res = null;
        try {
            String packageName = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature signature = packageInfo.signatures[0];
            res =  hmd5RK(signature.toCharsString(), input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public static String denByBK(Context context, String input){
        String res = null;
        try {
            String packageName = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature signature = packageInfo.signatures[0];
            // The input reaches native code as default-charset bytes, and the returned string is
            // passed back unchanged.
            res =  denBK(signature.toCharsString(), input.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public static String ddeByBK(Context context, String input){
        String res = null;
        try {
            String packageName = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature signature = packageInfo.signatures[0];
            // A null from the native call makes the String constructor throw NullPointerException,
            // which the catch turns into a null result.
            byte[] bytes =  ddeBK(signature.toCharsString(), input);
            // The bytes are decoded explicitly as UTF-8, so malformed sequences become replacement
            // characters instead of throwing.
            res = new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public static String denByRK(Context context, String input){
        String res = null;
        try {
            String packageName = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature signature = packageInfo.signatures[0];
            res = denRK(signature.toCharsString(), input.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public static String ddeByRK(Context context, String input){
        String res = null;
        try {
            String packageName = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature signature = packageInfo.signatures[0];
            byte[] bytes =  ddeRK(signature.toCharsString(), input);
            res = new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 以本应用签名为参数调用本地方法
     * @return DataDirAtime
     */
    public static String getDataDirAtime(Context context){
        // The Context serves only the signature lookup; the native string comes back unchanged, or
        // null on any Exception.
        String res = null;
        try {
            String packageName = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature signature = packageInfo.signatures[0];
            res = getDDAtime(signature.toCharsString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
}
