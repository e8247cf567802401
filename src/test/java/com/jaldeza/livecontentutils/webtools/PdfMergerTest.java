/*
 * Checks that PdfMerger writes the added PDFs to the output path in the order added. A missing
 * path and a non-PDF file add no pages and raise no error, and an upper-case ".PDF" name is
 * merged. Page heights show which source each merged page came from.
 */
package com.jaldeza.livecontentutils.webtools;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PdfMergerTest {

  @TempDir
  File dir;

  /**
   * Writes a PDF with one blank page per given size and returns its path.
   */
  private String pdf(String name, PDRectangle... pages) throws Exception {
    File f = new File(dir, name);
    try (PDDocument doc = new PDDocument()) {
      for (PDRectangle size : pages) {
        doc.addPage(new PDPage(size));
      }
      doc.save(f);
    }
    return f.getPath();
  }

  @Test
  void mergesTheAddedPdfsInOrder() throws Exception {
    String one = pdf("one.pdf", PDRectangle.A5);
    String two = pdf("two.PDF", PDRectangle.LETTER, PDRectangle.LETTER);
    File notPdf = new File(dir, "notes.txt");
    Files.writeString(notPdf.toPath(), "not a PDF");
    File out = new File(dir, "merged.pdf");

    PdfMerger merger = new PdfMerger(out.getPath());
    merger.addPdf(one);
    merger.addPdf(new File(dir, "missing.pdf").getPath());
    merger.addPdfs(new String[] {notPdf.getPath(), two});
    // mergePdfs returns the output path it was built with.
    assertEquals(out.getPath(), merger.mergePdfs());

    try (PDDocument merged = PDDocument.load(out)) {
      // One A5 page from one.pdf plus two Letter pages from two.PDF make 3; notes.txt and the
      // missing file add none.
      assertEquals(3, merged.getNumberOfPages());
      assertEquals(PDRectangle.A5.getHeight(), merged.getPage(0).getMediaBox().getHeight());
      assertEquals(PDRectangle.LETTER.getHeight(), merged.getPage(1).getMediaBox().getHeight());
      assertEquals(PDRectangle.LETTER.getHeight(), merged.getPage(2).getMediaBox().getHeight());
    }
  }
}
