/*
 * Answers CPU architecture questions in three separate ways: the deprecated Build.CPU_ABI value,
 * the ro.product.cpu.abi property read from a getprop subprocess, and the bitness of the current
 * process.
 */
package com.weltetor.web.core;

import android.os.Build;
import android.system.ErrnoException;
import android.system.Os;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 描述: CPU 架构判断
 */
public class CpuAbi {

    public static String getAbi() {
        //noinspection deprecation
        return Build.CPU_ABI;
    }

    public static boolean isX86() {
        try {
            // Only the first line of output is read. If getprop prints nothing, readLine returns
            // null, and the resulting exception lands in the catch, which gives false.
            Process p = Runtime.getRuntime().exec("getprop ro.product.cpu.abi");
            BufferedReader input = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String result = input.readLine();
            return result.contains("x86");
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean is64Bit() {

        // On API 23 and up the platform answers directly. On API 21 and 22 the check looks for 64
        // in the resolved path of the running executable. Below API 21 the answer is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return android.os.Process.is64Bit();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                return (Os.readlink("/proc/self/exe").contains("64"));
            } catch (ErrnoException e) {
                return false;
            }
        }
        return false;
    }
}
