/*
 * Runs the system ping binary as a child process and returns its standard output, followed by the
 * time until the last reply or error line. It also extracts a host from a URL and pulls an IP
 * address out of ping output. parseIpFromPing tries "From" lines first, then "from" lines, then
 * falls back to the parenthesized address in the PING header, and returns "*" when none of these
 * markers appear. Errors are never thrown to the caller; they end up as text in the output or as a
 * logged fallback value.
 */
package com.didichuxing.upgrade.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * ping 探测及其输出解析
 */
public class PingUtils {

    private static final String TAG = "UpgradeSDK_Ping";

    public static final int PINT_COUNT = 5;
    public static final int PINT_TIMEOUT = 10;

    private static final String PING = "PING";
    private static final String ELAPSED_TIME = "elapsedTime";
    private static final String FROM_PING = "From";
    private static final String PARENTHESE_OPEN_PING = "(";
    private static final String PARENTHESE_CLOSE_PING = ")";
    private static final String SMALL_FROM_PING = "from";

    /**
     * A ttl of -1 makes the private overload omit the -t option.
     */
    public static String ping(int packetCount, int timeout, String pingUrlHost) {
        return ping(packetCount, timeout, -1, pingUrlHost);
    }

    /**
     * @param packetCount 探测包个数
     * @param timeout     整个探测时间.超时后就返回
     * @param ttl         探测包的最大转发次数.如果网络不通会出现 Unreachable
     * @param pingUrlHost 需要ping 的url,需要url.getHost
     */
    private static String ping(int packetCount, int timeout, int ttl, String pingUrlHost) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader stdInput = null;
        Process p = null;
        long startTime;
        String line;
        float elapsedTime = 0;
        String command;
        // For example, ping(5, 10, "host.example") builds "ping -c 5 -w 10 host.example".
        if (ttl < 0) {
            command = String.format("ping -c %d -w %d %s", packetCount, timeout, pingUrlHost);
        } else {
            command = String.format("ping -c %d -w %d -t %d %s", packetCount, timeout, ttl,
                    pingUrlHost);
        }
        // The timer starts before exec, so the measured time includes process startup.
        startTime = System.nanoTime();
        try {
            //执行
            Runtime runtime = Runtime.getRuntime();
            if (runtime != null) {
                p = runtime.exec(command);
            }
            if (p != null) {
                stdInput = new BufferedReader(new InputStreamReader(p.getInputStream()));
                // Grab the results
                while ((line = stdInput.readLine()) != null) {
                    stringBuilder.append(line).append("\n");
                    //这个用来判断是否显示了pinguri的ip地址
                    // linux 下是from, android os是From
                    if (line.contains(FROM_PING) || line.contains(SMALL_FROM_PING)) {
                        // Overwritten on each matching line, so it ends as the time to the last
                        // From or from line. For example, a difference of 8,200,000 ns becomes 8.2
                        // ms, and the value stays 0 if no line matches.
                        elapsedTime = (System.nanoTime() - startTime) / 1000000.0F;
                    }
                }
                stringBuilder.append(" ").append(ELAPSED_TIME).append(": ").append(elapsedTime);
            }
        } catch (Throwable e) {
            stringBuilder.append(e.getMessage());
        } finally {
            if (stdInput != null) {
                try {
                    stdInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (p != null) {
                try {
                    p.destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * @param urlString 获取url的host
     */
    public static String parseHostOfUrl(String urlString) {
        String host = "";
        try {
            URL url = new URL(urlString);
            host = url.getHost();
        } catch (Exception e) {
            UpLogger.e(TAG, "getUrlHost Error");
        }
        return host;
    }

    /**
     * @param pingString ping 输出的 结果
     */
    public static String parseIpFromPing(String pingString) {
        // Returns "" for null or empty input. If an exception occurs, it is logged and ip keeps
        // whatever value it held at that point.
        String execText;
        String ip = "*";
        try {
            execText = pingString;
            if (execText == null || execText.length() < 1) {
                return "";
            }
            /*
             *  From 203.0.113.76 icmp_seq=1 Destination Host Unreachable
             *  From 203.0.113.1 icmp_seq=1 Redirect Host(New nexthop: 203.0.113.2)
             *  From router.example (203.0.113.22) icmp_seq=3 Time to live exceeded
             *  PING host.example(203.0.113.30): 56 data bytes
             *  From 203.0.113.213: icmp_seq=1 Destination Net Unreachable
             *  64 bytes from 203.0.113.112: icmp_seq=0 ttl=51 time=8.2 ms
             */
            if (execText.contains(FROM_PING)) {
                int headFrom = execText.indexOf(FROM_PING);
                //跳过 From 及其后的一个字符
                ip = execText.substring(headFrom + FROM_PING.length() + 1);
                //如果存在“（”，则通过（）匹配
                //日志样式：router.example (203.0.113.22) icmp_seq=3 Time to live exceeded
                if (ip.contains(PARENTHESE_OPEN_PING)) {
                    int leftParenthese = ip.indexOf(PARENTHESE_OPEN_PING);
                    int rightParenthese = ip.indexOf(PARENTHESE_CLOSE_PING);
                    ip = ip.substring(leftParenthese + PARENTHESE_OPEN_PING.length(),
                            rightParenthese);
                } else {//否则通过":"or " "匹配
                    //日志样式  From 203.0.113.76 icmp_seq=1 Destination Host Unreachable
                    ip = ip.substring(0, ip.indexOf("\n"));
                    int sepcialSign;
                    if (ip.contains(":")) {
                        sepcialSign = ip.indexOf(":");
                    } else {
                        sepcialSign = ip.indexOf(" ");
                    }
                    ip = ip.substring(0, sepcialSign);
                }
            } else if (execText.contains(SMALL_FROM_PING)) {
                // 日志样式64 bytes from 203.0.113.112: icmp_seq=0 ttl=51 time=8.2 ms
                int headFrom = execText.indexOf(SMALL_FROM_PING);
                //跳过 from 及其后的一个字符
                ip = execText.substring(headFrom + SMALL_FROM_PING.length() + 1);
                //如果存在“（”，则通过（）匹配
                if (ip.contains(PARENTHESE_OPEN_PING)) {
                    int leftParenthese = ip.indexOf(PARENTHESE_OPEN_PING);
                    int rightParenthese = ip.indexOf(PARENTHESE_CLOSE_PING);
                    ip = ip.substring(leftParenthese + PARENTHESE_OPEN_PING.length(),
                            rightParenthese);
                } else {//否则通过":"or " "匹配
                    ip = ip.substring(0, ip.indexOf("\n"));
                    int sepcialSign;
                    if (ip.contains(":")) {
                        sepcialSign = ip.indexOf(":");
                    } else {
                        sepcialSign = ip.indexOf(" ");
                    }
                    ip = ip.substring(0, sepcialSign);
                }
            } else if (execText.contains(PING)) {
                // 日志样式PING host.example (203.0.113.30): 56 data bytes
                ip = parseIpToPingFromPing(execText);
            } else {
                //如果没有就返回*
                return ip;
            }
        } catch (Exception e) {
            UpLogger.e(TAG, "parseIpFromPing error");
        }
        return ip;
    }

    /**
     * @param pingOutput ping 输出的 结果
     */
    private static String parseIpToPingFromPing(String pingOutput) {
        String ip = "";
        if (pingOutput != null) {
            if (pingOutput.contains(PING)) {
                //取括号中的ip
                int leftParenthese = pingOutput.indexOf(PARENTHESE_OPEN_PING);
                int rightParenthese = pingOutput.indexOf(PARENTHESE_CLOSE_PING);
                if (leftParenthese > -1 && rightParenthese > leftParenthese && rightParenthese
                        <= pingOutput.length()) {
                    ip = pingOutput.substring(leftParenthese + PARENTHESE_OPEN_PING.length(),
                            rightParenthese);
                }
            }
        }
        return ip;
    }
}
