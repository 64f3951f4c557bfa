/*
 * Checks facts about the running device and the installed package: emulator signs from the IMEI,
 * known files and build properties, and the package's signing certificates read through
 * PackageManager. All methods are static; the only shared state is the fixed lists of emulator
 * IMEIs and file paths. isEmulator combines just the IMEI and file checks, leaving the
 * build-property check to separate callers. Both signature methods log what they compute through
 * AppLogger.
 */
package com.talrotec.kyystuapp.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.security.MessageDigest;
import java.util.ArrayList;

/**
 * 设备安全检测
 */
public class DeviceSecurity {
    /**
     * Checks the device IMEI against the known emulator IMEIs.
     *
     * @param context
     * @return true if the app is running on a emulator
     */
    public static Boolean hasEmulatorImei(Context context) {
        // Obtained from the given context each call; nothing is cached.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = null;
        try {
            // A null IMEI matches no entry, because equalsIgnoreCase returns false for null, so it
            // falls through to false.
            imei = telephonyManager.getDeviceId();
            for (String emulatorImei : emulatorImeis) {
                if (emulatorImei.equalsIgnoreCase(imei)) {
                    return true;
                }
            }
        } catch (Exception e) {
            // Missing READ_PHONE_STATE permission; ignore and continue with other checks
        }

        return false;
    }

    /**
     * The IMEI: 000000000000000 is the default IMEI for the emulator.
     */
    private static String[] emulatorImeis = {"000000000000000"};

    /**
     * Known emulator files
     */
    private static String[] emulatorFiles = {
            "/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace",
            "/system/bin/qemu-props",
    };


    /**
     * @return true if a known emulator file exists
     */
    public static Boolean hasEmulatorFiles() {
        // Returns on the first path that exists; the order of the list only affects how soon.
        for (int i = 0; i < emulatorFiles.length; i++) {
            File file = new File(emulatorFiles[i]);
            if (file.exists()) {
                return true;
            }
        }
        return false;
    }


    public static Boolean hasEmulatorBuildProps(Context context) {

        // Returns false only when none of the seven properties has its emulator value; any single
        // match, such as MODEL equal to "sdk", gives true. The single & evaluates every
        // comparison.
        if (!"unknown".equals(Build.BOARD)
                & !"unknown".equals(Build.BOOTLOADER)
                & !"generic".equals(Build.BRAND)
                & !"generic".equals(Build.DEVICE)
                & !"sdk".equals(Build.MODEL)
                & !"sdk".equals(Build.PRODUCT)
                & !"goldfish".equals(Build.HARDWARE)) {
            return false;
        }

        return true;
    }


    /**
     * The build-property check is not part of this result.
     */
    public static boolean isEmulator(Context context) {
        return hasEmulatorImei(context) || hasEmulatorFiles();
    }

    /**
     * @return always false
     */
    public static boolean isDebuggerAttached() {
        return false;
    }

    /**
     * @return always false
     */
    public static boolean isTampered() {
        return false;
    }


    private static ArrayList<String> execCommand(String[] command) {
        ArrayList<String> output = new ArrayList<String>();
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
        } catch (Exception e) {
            return null;
        }
        BufferedWriter stdin = new BufferedWriter(new OutputStreamWriter(process.getOutputStream()));
        BufferedReader stdout = new BufferedReader(new InputStreamReader(process.getInputStream()));
        try {
            String line = null;
            while ((line = stdout.readLine()) != null) {
                output.add(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return output;
    }


    /**
     * Concatenates the hex character form of every signing certificate in order and returns
     * String.hashCode of that text; if the package lookup fails, the empty builder is hashed.
     */
    public static int getSignatureHash(Context context) {
        PackageManager pm = context.getPackageManager();
        StringBuilder sb = new StringBuilder();
        Signature[] signatures;
        try {
            signatures = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            for (Signature signature : signatures) {
                sb.append(signature.toCharsString());
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The full concatenated certificate text is written to the info log.
        AppLogger.logInfo("sb.toString():" + sb.toString());
        return sb.toString().hashCode();//apk package signature hashcode
    }


    /**
     * Returns 0 when the SHA digest of the first signing certificate, Base64-encoded, equals
     * SIGNATURE, and 1 otherwise, including when any exception is thrown.
     */
    public static int verifySignature(Context context) {
        int ret = 1;
        // Expected Base64 form of the certificate digest, compared after trimming.
        final String SIGNATURE = "TNriUTCnC1xoK/Vxs/h8bLefS5E=";

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature sign = packageInfo.signatures[0];
            MessageDigest md = MessageDigest.getInstance("SHA");
            md.update(sign.toByteArray());
            // Base64.DEFAULT ends the output with a newline, which is why both comparisons below
            // trim it first.
            String currentSignature = Base64.encodeToString(md.digest(), Base64.DEFAULT);

            // Logs the computed and expected values side by side along with the comparison result.
            AppLogger.logInfo("Include this string as a value for currentSignature:" + currentSignature.trim() + ",  SIGNATURE:" + SIGNATURE + ", equals?" + SIGNATURE.equals(currentSignature.trim()));

            // compare signatures for production
            if (SIGNATURE.equals(currentSignature.trim())) {
                ret = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

}
