/*
 * Runs the program's entry point on a temporary folder of .calls traces and checks the CSV files
 * it writes there for each pattern length: statistics ranked by average consumption, and the
 * traces each pattern came from.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {
    /**
     * Method a has energies 1, 3, 10 and 1, so its average is 15/4 = 3.75 and its median is 3.0,
     * the upper middle value of 1,1,3,10; b's Infinity call is left out.
     */
    private static final List<String> LENGTH_1 = Arrays.asList(
            "Pattern,Instances,AvgConsumption,Median,Max,Min",
            "b---,3,8.666666666666666,4.0,20.0,2.0",
            "c---,1,5.0,5.0,5.0,5.0",
            "a---,4,3.75,3.0,10.0,1.0");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void writeTraces() throws IOException {
        // The columns are method, thread, start, end and energy; c runs on thread 2, so no
        // length-2 window joins b and c.
        write("t1.calls", "a,1,0,1,1.0", "b,1,1,2,2.0", "a,1,2,3,3.0", "b,1,3,4,4.0", "c,2,4,5,5.0");
        // The Infinity energy removes every window that contains the last b.
        write("t2.calls", "a,1,0,1,10.0", "b,1,1,2,20.0", "a,1,0,1,1.0", "b,1,1,2,Infinity");
    }

    @Test
    public void ranksPatternsOfEachLengthByDescendingAverage() throws IOException {
        run(1, 2);
        assertEquals(LENGTH_1, read("patternsIdentified_length_1"));
        // a---b--- sums to 3, 7 and 30, for an average of 13.33; b---a--- sums to 5 and 21, for an
        // average of 13.0, so it ranks second.
        assertEquals(Arrays.asList(
                "Pattern,Instances,AvgConsumption,Median,Max,Min",
                "a---b---,3,13.333333333333334,7.0,30.0,3.0",
                "b---a---,2,13.0,21.0,21.0,5.0"), read("patternsIdentified_length_2"));
    }

    @Test
    public void listsTracesOfEachPatternInRankingOrder() throws IOException {
        run(1, 1);
        List<String> lines = read("provenance_length_1");
        assertEquals(4, lines.size());
        assertEquals("Pattern,Traces", lines.get(0));
        assertRow(lines.get(1), "b---", "t1.calls", "t2.calls");
        assertRow(lines.get(2), "c---", "t1.calls");
        assertRow(lines.get(3), "a---", "t1.calls", "t2.calls");
    }

    @Test
    public void readsOnlyCallsFiles() throws IOException {
        // If this file were read, it would add pattern z, so the unchanged expected output shows
        // that it is skipped.
        write("t3.csv", "z,1,0,1,9.0");
        run(1, 1);
        assertEquals(LENGTH_1, read("patternsIdentified_length_1"));
    }

    private void write(String name, String... calls) throws IOException {
        // Arrays.asList gives a fixed-size list, so the calls are copied into a Vector before the
        // header goes in at the front.
        Vector<String> lines = new Vector<String>(Arrays.asList(calls));
        lines.add(0, "Method,ThreadId,Start,End,Energy");
        Files.write(new File(folder.getRoot(), name).toPath(), lines);
    }

    private void run(int minLength, int maxLength) {
        // The arguments are the trace folder, then the minimum and maximum pattern lengths.
        Main.main(new String[] {folder.getRoot().getPath(), "" + minLength, "" + maxLength});
    }

    private List<String> read(String name) throws IOException {
        return Files.readAllLines(new File(folder.getRoot(), name).toPath());
    }

    private static void assertRow(String line, String pattern, String... traces) {
        String[] cells = line.split(",");
        assertEquals(pattern, cells[0]);
        // The folder's listing order is not fixed, so the traces are compared as a set.
        assertEquals(new HashSet<String>(Arrays.asList(traces)),
                new HashSet<String>(Arrays.asList(cells[1].split(";"))));
    }
}
