/*
 * Reads every file ending in ".calls" from the folder given as the first argument and, for each
 * sequence length from args[1] to args[2] inclusive, collects the call sequences that FindPatterns
 * finds in each trace. Sequences with the same text are merged across files. The merged list is
 * sorted by descending average energy and written as two CSV files per length into the same
 * folder: one with statistics and one naming the traces that hold each sequence. Each length is
 * processed independently with fresh writers and a fresh list.
 */
import bean.PatternMethods;

import control.FindPatterns;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Vector;

public class Main {
    public static void main(String[] args) {
        String pathTraces = args[0];
        // Both bounds must parse as integers; if minLength exceeds maxLength the loop below never
        // runs and nothing is written.
        int minLength = Integer.valueOf(args[1]);
        int maxLength = Integer.valueOf(args[2]);

        //Check all the traces with filename ended by <calls>
        File sourceFolder = new File(pathTraces);

        //iterate over all lenghts from minLength to maxLength
        for (int i = minLength; i <= maxLength; i++) {
            PrintWriter pw = null;
            PrintWriter pwProvenance = null;
            try {
                // The length is part of the name, e.g. length 3 gives patternsIdentified_length_3.
                // These names do not end in ".calls", so later passes never read them as traces.
                File output = new File(pathTraces + "/patternsIdentified_length_"+i);
                pw = new PrintWriter(output);
                pw.println("Pattern,Instances,AvgConsumption,Median,Max,Min");

                File provenance = new File(pathTraces + "/provenance_length_"+i);
                pwProvenance = new PrintWriter(provenance);
                pwProvenance.println("Pattern,Traces");

                Vector<PatternMethods> allPatterns = new Vector<PatternMethods>();
                // Entries whose names do not end in ".calls" are skipped.
                for (File f : sourceFolder.listFiles()) {
                    String fileName = f.getName();
                    if (fileName.endsWith(".calls")) {
                        String text = readFile(f.getAbsolutePath());
                        Vector<PatternMethods> patterns = FindPatterns.getPatternsGivenLength(i, text, fileName);
                        for (PatternMethods p: patterns) {
                            // contains and indexOf go through PatternMethods.equals, which
                            // compares only the pattern text, so the same sequence found in
                            // another file lands on the first instance kept.
                            if (!allPatterns.contains(p)) {
                                allPatterns.add(p);
                            }
                            else {
                                int index = allPatterns.indexOf(p);
                                // The kept instance's energy list grows by every per-occurrence
                                // total from this file, so the Instances column counts occurrences
                                // across all traces.
                                allPatterns.elementAt(index).getEnergy().addAll(p.getEnergy());
                                allPatterns.elementAt(index).addFileContainingIt(fileName);
                            }
                        }
                    }
                    System.gc();
                    System.gc();
                    System.gc();
                    System.gc();
                }
                System.gc();
                // compareTo puts the highest average energy first.
                Collections.sort(allPatterns);
                System.gc();
                for (PatternMethods p: allPatterns) {
                    pw.println(p.toString());
                    // The traces column ends with a semicolon after every name, e.g.
                    // "a.calls;b.calls;".
                    pwProvenance.println(p.getPattern() + "," + p.listFilesContainingIt());
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closing flushes what was written, also when reading a trace failed.
                if ( pw != null ) pw.close();
                if ( pwProvenance != null ) pwProvenance.close();
            }
        }
    }

    /**
     * Returns the whole file as one string, read 1024 chars at a time with the platform default
     * charset.
     */
    private static String readFile(String nomeFile) throws IOException {
        InputStream is = null;
        InputStreamReader isr = null;
        StringBuffer sb = new StringBuffer();
        char[] buf = new char[1024];
        try {
            is = new FileInputStream( nomeFile );
            isr = new InputStreamReader(is);

            int len=0;
            while ( (len = isr.read(buf)) > 0 ) {
                sb.append(buf, 0, len);
            }
            System.gc();
            return sb.toString();
        } finally {
            // Closing the reader also closes the underlying FileInputStream.
            if ( isr != null ) isr.close();
        }
    }
}
