/*
 * Splits a trace's text into lines and slides a window of the given length over the data lines
 * after the header. A window becomes a PatternMethods only if all of its lines share one thread id
 * and have finite energies. Windows with the same method sequence are merged within the file into
 * one instance holding one energy total per occurrence. In each line, column 0 is read as the
 * method, column 1 as the thread id and column 4 as the energy.
 */
package control;

import bean.PatternMethods;

import java.util.Vector;
import java.util.regex.Pattern;

public class FindPatterns {
    public static Vector<PatternMethods> getPatternsGivenLength(int length, String text, String fileName) {
        Vector<PatternMethods> result = new Vector<PatternMethods>();

        Pattern newLine = Pattern.compile("\n");
        String[] lines = newLine.split(text);

        //Start at position 1 because of the headers
        for (int i=1; i<= lines.length-length; i++) {
            PatternMethods p = getPatternGivenLengthAndIndex(lines, i, length, fileName);
            if (p == null) {
                continue;
            }
            if (!result.contains(p)) {
                result.add(p);
            }
            else {
                int index = result.indexOf(p);
                // A fresh window carries exactly one value, the window's total energy, and it is
                // appended here.
                result.elementAt(index).addEnergyConsumption(p.getEnergy().elementAt(0));
                // The file was already recorded when the first instance was created, so this adds
                // nothing for the same file.
                result.elementAt(index).addFileContainingIt(fileName);
            }
        }
        System.gc();
        return result;
    }

    private static PatternMethods getPatternGivenLengthAndIndex(String lines[], int index, int length, String fileName) {
        PatternMethods toReturn = new PatternMethods();
        String methods = "";
        Vector<Double> energy = new Vector<Double>();
        Pattern comma = Pattern.compile(",");

        Double totalEnergy = 0.0;

        Vector<String> tracesContainingIt = new Vector<String>();
        int threadId = -100; //No thread ID
        for (int i=index; i<index+length; i++) {
            String[] tokens = comma.split(lines[i]);
            //Check if all the threadId are equal in all methods
            if (i==index) {
                threadId = Integer.valueOf(tokens[1]);
            }
            else {
                // The Integer is unboxed against the int, so the comparison is numeric.
                if (Integer.valueOf(tokens[1]) != threadId) {
                    return null;
                }
            }

            double energyToAdd = Double.valueOf(tokens[4]);
            // An infinite energy on any line discards the whole window.
            if (Double.isInfinite(energyToAdd)) { //Check if the value is not Infinite
                return null;
            }
            // The pattern text for methods a then b is "a---b---".
            methods += tokens[0] + "---";
            totalEnergy += energyToAdd;
        }
        energy.add(totalEnergy);
        tracesContainingIt.add(fileName);
        toReturn.setTracesContainingIt(tracesContainingIt);

        toReturn.setPattern(methods);
        toReturn.setEnergy(energy);

        return toReturn;
    }
}
