/*
 * Parses a mode 03 trouble-code reply into a count and a list of DTC strings. getResult strips the
 * SEARCHING... and NODATA markers from rawData. performCalculations drops line breaks and keeps
 * the text after the first 43. It removes frame numbers, reads two hex digits as the count and
 * decodes four digits per code. Each code goes into both the inherited codes buffer and codeArray.
 */
package com.zenvatro.teyes.obd.command;

import com.github.pires.obd.commands.control.TroubleCodesCommand;

import java.util.ArrayList;
import java.util.List;

public class ModifiedTroubleCodesObdCommand extends TroubleCodesCommand {
    private int count;
    private List<String> codeArray;

    @Override
    public String getResult() {
        return this.rawData.replace("SEARCHING...", "").replace("NODATA", "");
    }

    public int getCount() {
        return this.count;
    }

    public List<String> getCodeArray() {
        return this.codeArray;
    }

    @Override
    protected void performCalculations() {
            String workingData = getResult();
            workingData = workingData.replaceAll("[\r\n]", "");

            // Keeps what follows the first "43" (the mode 03 reply header). A reply without the
            // header, an empty one among them, holds no codes.
            int header = workingData.indexOf("43");
            if (header < 0) {
                this.codeArray = new ArrayList<>();
                // count keeps its earlier value here; only codeArray is reset.
                return;
            }
            workingData = workingData.substring(header + 2);
            workingData = workingData.replaceAll("[0-9]:", ""); // ISO-TP frame numbers

            // For remaining text "0201330000", "02" gives a count of 2; fewer than two characters
            // throws.
            this.count = Integer.parseInt("" + workingData.charAt(0) + workingData.charAt(1), 16);
            this.codeArray = new ArrayList<>();

            // moveOffset starts past the two count digits and advances four per code; a count
            // larger than the digits present makes substring throw.
            for (int i = 0, moveOffset = 2; i < count; i++) {
                // For digits "0133", 0 shifted gives b1 0x00, so the letter index and second-digit
                // index are both 0, and "133" completes the code.
                byte b1 = (byte) (Character.digit(workingData.charAt(moveOffset), 16) << 4);
                String dtc = "" + dtcLetters[(b1 & 0xc0) >> 6];
                dtc += hexArray[(b1 & 0x30) >> 4];
                dtc += workingData.substring(moveOffset + 1, moveOffset + 4);
                moveOffset += 4;
                // An all-zero code ends the loop early even if count promised more.
                if (dtc.equals("P0000")) {
                    break;
                }
                codes.append(dtc);
                codes.append('\n');
                this.codeArray.add(dtc);
            }
    }
}
