/*
 * Stand-in for an ELM327 OBD-II Bluetooth adapter and the car behind it (a device, not rebuilt).
 * On a pair of streams it answers the AT commands the app sends, mode 01 PIDs encoded by the
 * OBD-II formulas from a car state its caller sets (NO DATA for a PID without a value), mode 03
 * with the stored trouble codes in the CAN form (ISO-TP lines when they fill more than one frame),
 * and mode 04 by clearing them. Each answer ends with the '>' prompt.
 */
package stub;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Elm327 {
    private final Map<String, Double> car = new ConcurrentHashMap<>();
    private final List<String> codes = new CopyOnWriteArrayList<>();
    private volatile String voltage = "12.6V";

    /**
     * Sets the car's value for a mode 01 PID in its own unit: km/h, rpm, %, degrees C, s, L/h.
     */
    public void set(String pid, double value) {
        car.put(pid, value);
    }

    public void setVoltage(double volts) {
        voltage = String.format(Locale.US, "%.1fV", volts);
    }

    public void setCodes(String... stored) {
        codes.clear();
        codes.addAll(Arrays.asList(stored));
    }

    public List<String> getCodes() {
        return codes;
    }

    /**
     * Answers on its own thread what is written to fromApp, until fromApp fails.
     */
    public void serve(final InputStream fromApp, final OutputStream toApp) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder line = new StringBuilder();
                try {
                    int c;
                    while ((c = fromApp.read()) != -1) {
                        if (c != '\r') {
                            line.append((char) c);
                            continue;
                        }
                        toApp.write((answer(line.toString()) + "\r\r>").getBytes(StandardCharsets.US_ASCII));
                        toApp.flush();
                        line.setLength(0);
                    }
                } catch (IOException e) {
                    System.out.println("ELM327 stand-in stopped: " + e.getMessage());
                }
            }
        }, "elm327");
        thread.setDaemon(true);
        thread.start();
    }

    String answer(String request) {
        String cmd = request.replace(" ", "").toUpperCase(Locale.US);
        if (cmd.equals("ATZ")) {
            return "\rELM327 v1.5";
        } else if (cmd.equals("ATRV")) {
            return voltage;
        } else if (cmd.startsWith("AT")) {
            return "OK";
        } else if (cmd.equals("03")) {
            return troubleCodes();
        } else if (cmd.equals("04")) {
            codes.clear();
            return "44";
        } else if (cmd.length() == 4 && cmd.startsWith("01")) {
            String pid = cmd.substring(2);
            Double value = car.get(pid);
            return value == null ? "NO DATA" : "41 " + pid + encode(pid, value);
        }
        return "?";
    }

    private static String encode(String pid, double value) {
        switch (pid) {
            case "0C":
                return bytes((int) Math.round(value * 4), 2);
            case "1F":
                return bytes((int) Math.round(value), 2);
            case "5E":
                return bytes((int) Math.round(value * 20), 2);
            case "05":
            case "0F":
                return bytes((int) Math.round(value + 40), 1);
            case "04":
            case "11":
            case "2F":
                return bytes((int) Math.round(value * 255 / 100), 1);
            default:
                return bytes((int) Math.round(value), 1);
        }
    }

    private static String bytes(int value, int count) {
        StringBuilder out = new StringBuilder();
        for (int i = count - 1; i >= 0; i--) {
            out.append(String.format(" %02X", (value >> (8 * i)) & 0xFF));
        }
        return out.toString();
    }

    /**
     * 43, the count, then two bytes a code: the letter and first digit in the top nibble.
     */
    private String troubleCodes() {
        List<String> data = new ArrayList<>(Arrays.asList("43", String.format("%02X", codes.size())));
        for (String code : codes) {
            int nibble = ("PCBU".indexOf(code.charAt(0)) << 2) | (code.charAt(1) - '0');
            data.add(Integer.toHexString(nibble).toUpperCase(Locale.US) + code.charAt(2));
            data.add(code.substring(3, 5));
        }
        if (data.size() <= 7) {
            return frame(data, 0, 7);
        }
        StringBuilder out = new StringBuilder(String.format("%03X", data.size()));
        out.append("\r0: ").append(frame(data, 0, 6));
        for (int start = 6, index = 1; start < data.size(); start += 7, index++) {
            out.append('\r').append(Integer.toHexString(index % 16).toUpperCase(Locale.US)).append(": ")
                    .append(frame(data, start, 7));
        }
        return out.toString();
    }

    private static String frame(List<String> data, int start, int length) {
        StringBuilder out = new StringBuilder();
        for (int i = start; i < start + length; i++) {
            out.append(i > start ? " " : "").append(i < data.size() ? data.get(i) : "00");
        }
        return out.toString();
    }
}
