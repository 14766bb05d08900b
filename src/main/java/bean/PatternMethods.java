/*
 * Represents one call sequence, identified by its text, together with one energy total per
 * occurrence and the unique names of the traces where it occurs. equals compares only the text,
 * which is what Vector.contains and indexOf rely on when merging duplicates. compareTo orders by
 * descending mean energy for sorting, and toString produces a row matching the header
 * "Pattern,Instances,AvgConsumption,Median,Max,Min" written by Main.
 */
package bean;

import java.util.Collections;
import java.util.Vector;

public class PatternMethods  implements Comparable{
    private String pattern = "";
    private Vector <Double> energy;
    private Vector<String> tracesContainingIt;

    public PatternMethods() {
        setEnergy(new Vector<Double>());
        setTracesContainingIt(new Vector<String>());
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    @Override
    public int compareTo(Object o) {
        Double totalThis = 0.0;
        Double totalToCompare = 0.0;
        for (Double d: this.getEnergy()) {
            totalThis += d.doubleValue();
        }
        totalThis = totalThis / energy.size();
        for (Double d: ((PatternMethods) o).getEnergy()) {
            totalToCompare += d.doubleValue();
        }
        totalToCompare = totalToCompare / ((PatternMethods) o).getEnergy().size();
        return totalToCompare.compareTo(totalThis); // descending order of average energy
    }

    @Override
    public boolean equals(Object o) {
        PatternMethods toCompare = (PatternMethods) o;
        return this.pattern.equals(toCompare.getPattern());
    }

    /**
     * Returns the live vector, and Main appends to it directly when merging.
     */
    public Vector<Double> getEnergy() {
        return energy;
    }

    public void setEnergy(Vector <Double> energy) {
        this.energy = energy;
    }

    public void addEnergyConsumption(Double energyConsumption) {
        this.energy.add(energyConsumption);
    }

    /**
     * Keeps trace names unique, so repeated occurrences in one file record that file once.
     */
    public void addFileContainingIt(String fileName) {
        if (!tracesContainingIt.contains(fileName)) {
            this.tracesContainingIt.add(fileName);
        }
    }

    @Override
    public String toString() {
        String toReturn = this.getPattern();

        double average = 0.0;
        double max = 0.0;
        double min = 0.0;
        double median = 0.0;
        // Sorts the stored list in place, which is what makes index 0 the minimum and the last
        // index the maximum.
        Collections.sort(energy);
        if (energy.size()!= 1) {
            min = energy.elementAt(0);
            max = energy.elementAt(energy.size()-1);
            // Takes index size/2: sorted {1,2,3,4} gives index 2 and so 3, the upper of the two
            // middle values.
            median = energy.elementAt(energy.size() / 2);
            double sum = 0.0;
            for (Double d : this.energy) {
                sum += d;
            }
            average = sum / energy.size();
        }
        else { // only one measurement
            // An empty vector takes the branch above, where elementAt(0) throws.
            average = energy.elementAt(0);
            max = energy.elementAt(0);
            min = energy.elementAt(0);
            median = energy.elementAt(0);
        }

        toReturn += "," + energy.size() + "," + average + "," + median + "," + max + "," + min;

        return toReturn;
    }

    public Vector<String> getTracesContainingIt() {
        return tracesContainingIt;
    }

    public void setTracesContainingIt(Vector<String> tracesContainingIt) {
        this.tracesContainingIt = tracesContainingIt;
    }

    public String listFilesContainingIt() {
        String result = "";
        for (String file : this.tracesContainingIt) {
            result += file + ";";
        }
        return result;
    }
}
