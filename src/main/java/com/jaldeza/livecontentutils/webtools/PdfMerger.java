package com.jaldeza.livecontentutils.webtools;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.pdfbox.io.MemoryUsageSetting;
import org.apache.pdfbox.multipdf.PDFMergerUtility;

public class PdfMerger {
    /**
     * List order is the page order of the merged output.
     */
    ArrayList<File> pdffiles = new ArrayList<>();

    String outputFileName;


    /**
     * When calling this, the output will be in a new temporary file.
     */
    public PdfMerger() {
        try {
            File tmpFile = File.createTempFile("mergedpdf_",".pdf");
            this.outputFileName = tmpFile.getAbsoluteFile().getPath();
        } catch (IOException e) {
            // On failure outputFileName stays null, so a later mergePdfs call throws a
            // RuntimeException.
            e.printStackTrace();
        }

    }

    /**
     * This calling works on the fulle path with name and extension
     * @param outputFileName
     */
    public PdfMerger(String outputFileName) {
        this.outputFileName = outputFileName;
    }


    /**
     * Add a single pdf file to the list of files to be merged
     * @param pdffilename The full path and name of a pdf file - then order to be merged.
     * If the order is A,B AND C, the order of this calling should be @"FileA.pdf", "FileB,pdf", "FileC.pdf"
     */
    public void addPdf(String pdffilename) {
        File f = new File(pdffilename);
        // Only existing regular files whose name ends in ".pdf", in any letter case, are kept;
        // other paths are skipped without notice. The same path added twice is merged twice.
        if(f.exists() && f.isFile() && f.getName().toLowerCase().endsWith(".pdf") ){
           this.pdffiles.add(f);
        }
    }

    /**
     * Add an array of pdf file names to be merged.
     * @param pdffilenames  Array of full path names. If the order is A,B AND C, the order of this calling should be
     *                      @"FileA.pdf", "FileB,pdf", "FileC.pdf"
     */
    public void addPdfs(String[] pdffilenames) {
        for (String pdffilename : pdffilenames) {
            File f = new File(pdffilename);
            if(f.exists() && f.isFile() && f.getName().toLowerCase().endsWith(".pdf") ){
                this.pdffiles.add(f);
            }
        }
    }


    // merge them
    public String mergePdfs() throws IOException {
        if(this.outputFileName == null){
            // There's an input error somewhere so the bail here:
            throw new RuntimeException("Cannot create merged PDF without a file name");
        }

        PDFMergerUtility PDFmerger = new PDFMergerUtility();
        PDFmerger.setDestinationFileName(this.outputFileName);
        for (File pdffile : pdffiles) {
            PDFmerger.addSource(pdffile);
        }
        // Source and merged documents are buffered in heap memory only, with no scratch files.
        PDFmerger.mergeDocuments(MemoryUsageSetting.setupMainMemoryOnly());
        // With the no-argument constructor the temporary file already exists before merging, so
        // this check passes in that case.
        if(new File(this.outputFileName).exists()){
            return this.outputFileName;
        }
        return null;
    }



    public static void main(String[] args) {

        String file1 = "C:\\Users\\exampleuser\\AppData\\Local\\Temp\\ExampleVendor\\LiveContent\\var\\EXAMPLE_PROJECT\\working\\temp\\bufr-1646654748414-1646654819978.pdf";
        String file2 = "C:\\Users\\exampleuser\\AppData\\Local\\Temp\\ExampleVendor\\LiveContent\\var\\EXAMPLE_PROJECT\\working\\temp\\doc_471_1646666087143.pdf";
        PdfMerger p = new PdfMerger();
        p.addPdfs(new String[]{file1, file2});
        try {
            System.out.println( p.mergePdfs());
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
