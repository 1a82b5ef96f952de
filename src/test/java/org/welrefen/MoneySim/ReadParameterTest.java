/*
 * Tests ReadParameter with the shipped parameter file and with small files in a temporary folder.
 * Every log text goes into logText. The first test expects an empty log, fish selling behaviour
 * with at least two table entries, and families with the buying behaviour of their group. The
 * second test checks that syntax faults are reported with the unparsed text, that entries read
 * before a fault are kept, and that a good missing one of its two tables is reported and not
 * stored.
 */
package org.welrefen.MoneySim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReadParameterTest {

  @Rule public TemporaryFolder folder = new TemporaryFolder();

  final StringBuilder logText = new StringBuilder();

  /**
   * The log formats like String.format and collects the texts, so the tests can compare them.
   */
  ReadParameter readParameter = new ReadParameter((format, args) -> logText.append(String.format(format, args)));

  @Test public void shippedFileGivesFishAndBuyingBehaviours() {
    readParameter.readParameter(new File("Parameter/SellingBehavior.txt"));
    assertEquals("", logText.toString());
    SellingBehavior fish = readParameter.idxSellingBehavior.get("fish");
    assertTrue(fish.initialAmountToPrice.length >= 2 && fish.priceOverTime.length >= 2);
    CityData cityData = new CityData(null);
    readParameter.createFamilies(cityData);
    // Group 3 is expected to hold at least 10000 families, and the one at index 9999 is numbered
    // 19999.
    assertEquals(19999, cityData.families[3][9999].nr);
    // The two normal groups are expected to share one buying behaviour. assertSame checks identity
    // with the indexed object, not equality.
    String[] buyNames = {"fish rich family", "fish normal family", "fish normal family", "fish poor family"};
    for(int group = 0; group < 4; group++) {
      BuyingBehav buying = cityData.families[group][0].fish.buyingBehavior;
      assertNotNull(buying);
      assertSame(readParameter.idxBuyingBehavior.get(buyNames[group]), buying);
      assertEquals("fish", buying.good);
    }
  }

  private String read(String text) throws Exception {
    File file = folder.newFile();
    Files.writeString(file.toPath(), text);
    logText.setLength(0);
    // A new instance for each read keeps tables from an earlier file out of the result. It reuses
    // the same log, so the texts still go to logText, which was emptied before.
    readParameter = new ReadParameter(readParameter.log);
    readParameter.readParameter(file);
    return logText.toString();
  }

  @Test public void faultsAreReportedWithLineAndText() throws Exception {
    // The entry "100 kg = $ 9" has no ';', so the scan fails there. The report is expected to
    // quote the text that follows. The two entries before it are kept, but fish is not stored,
    // because "===PriceOverTime:" is missing.
    String log = read("==good: fish\n===initalAmount2Price:\n0 kg = $ 12;\n100 kg = $ 9\n300 kg = $ 6;\n");
    assertTrue(log, log.contains("Syntay error") && log.contains("2: \"\n300 kg = $ 6;"));
    assertTrue(log, log.contains("For the good 'fish' the \"===PriceOverTime:\" is missing"));
    assertEquals(2, readParameter.arrayInitialAmount2Price.length);
    assertNull(readParameter.idxSellingBehavior.get("fish"));

    // The second line has two pairs without a separator, so the report quotes the rest from "
    // 0.7:1.0;;". Again two entries are kept.
    log = read("==good: fish\n===PriceOverTime:\n0.0:: 0.3:1.3;;\n2.0:: 0.3:1.3 0.7:1.0;;\n");
    assertTrue(log, log.contains("Syntay error") && log.contains("2: \" 0.7:1.0;;"));
    assertTrue(log, log.contains("the \"===initalAmount2Price:\" is missing"));
    assertEquals(2, readParameter.arrayPriceOverTime.length);

    // Fish is complete and gives no text, so the whole log is the one report for eel.
    log = read("==good: fish\n===initalAmount2Price:\n0 kg = $ 12;\n===PriceOverTime:\n0.0:: 0.3:1.3;;\n"
        + "==good: eel\n===initalAmount2Price:\n0 kg = $ 20;\n");
    assertEquals("\nFor the good 'eel' the \"===PriceOverTime:\" is missing", log);
    assertNull(readParameter.idxSellingBehavior.get("eel"));

    log = read("==buy: fish poor family\ngood=fish;\n$2 = 1.0;\n");
    assertTrue(log, log.contains("\"EXPECTED comment :\" missing"));
  }
}
