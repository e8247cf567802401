package com.jaldeza.livecontentutils.preprocess.autogenerate;

import static com.jaldeza.livecontentutils.DataModules.dataModule;
import static com.jaldeza.livecontentutils.DataModules.write;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataModuleTest {

  @TempDir
  File dir;

  private DataModule read(String issueType, String languageIsoCode, String infoName) throws Exception {
    DataModule dm = new DataModule(write(dir, "DMC-X.xml",
        dataModule("040", "Wheel", infoName, issueType, languageIsoCode, "<procedure/>")));
    dm.processDm();
    return dm;
  }

  @Test
  void fileNameIssueTypeAndTitleRules() throws Exception {
    DataModule dm = read("NEW", "", "");
    assertEquals("BIKE-AAA-D00-00-00-00A-040A-D_002-01", dm.getFullDmFileName());
    assertEquals("N", dm.getIssueType());
    assertEquals("Wheel", dm.getDmTitleStr());
    assertEquals("procedure", dm.getDmType());

    dm = read("revised", "en", "Removal");
    assertEquals("BIKE-AAA-D00-00-00-00A-040A-D_002-01-enUS", dm.getFullDmFileName());
    assertEquals("C", dm.getIssueType());
    assertEquals("Wheel - Removal", dm.getDmTitleStr());
  }
}
