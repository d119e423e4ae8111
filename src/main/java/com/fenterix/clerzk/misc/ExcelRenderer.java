package com.fenterix.clerzk.misc;

import com.fenterix.clerk.conf.IbapInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.zkoss.zk.ui.Component;

public class ExcelRenderer {

    /**
     * The given component will be rendered into an xls byte array.
     * @param pTitle title of the .xls table
     * @param c the component to render
     * @throws Exception in case an error occurs
     */
    public static byte[] render(Component c, String pTitle) throws Exception {
        WritableWorkbook ww = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ww = Workbook.createWorkbook(baos);
            WritableSheet sheet = ww.createSheet(pTitle, 0);
            Table table = TableGenerator.generate(c);

            int rowCnt = 0;

            for (List<TableCell> hrow : table.getHeaders()) {
            	int colCnt = 0;
            	for (TableCell cell : hrow) {
            		 sheet.addCell(new Label(colCnt, rowCnt, (String) cell.getContent()));
                     colCnt++;
                }
                rowCnt++;
            }

            for (List<TableCell> hrow : table.getContent()) {
            	int colCnt = 0; // colCnt is relative to pos 0 for each row
                for (TableCell cell : hrow) {
                	 sheet.addCell(new Label(colCnt, rowCnt, (String) cell.getContent()));
                     colCnt++;
                }
                rowCnt++;
            }
            
            int colCnt = 0;
            for (TableCell cell : table.getFooters()) {
            	 sheet.addCell(new Label(colCnt, rowCnt, (String) cell.getContent()));
                 colCnt++;
            }

            ww.write();
            return baos.toByteArray();
        } finally {
            if (ww != null) {ww.close();}
        }
    }
    
    /**
     * The given component will be rendered to a temporary xls file.
     * 
     * @param pTitle the title of the file
     * @param c the component to render
     * @throws Exception in case an error occurs
     */
    public static File renderAsFile(Component c, String pTitle) throws Exception {
        WritableWorkbook ww = null;
        try {
        	File f = File.createTempFile("print", ".xls", IbapInfo.getIbapTmpFolder());
            ww = Workbook.createWorkbook(f);
            WritableSheet sheet = ww.createSheet(pTitle, 0);
            Table table = TableGenerator.generate(c);

            int rowCnt = 0;

            for (List<TableCell> hrow : table.getHeaders()) {
            	int colCnt = 0;
            	for (TableCell cell : hrow) {
            		 sheet.addCell(new Label(colCnt, rowCnt, (String) cell.getContent()));
                     colCnt++;
                }
                rowCnt++;
            }

            for (List<TableCell> hrow : table.getContent()) {
            	int colCnt = 0; // colCnt is relative to pos 0 for each row
                for (TableCell cell : hrow) {
                	 sheet.addCell(new Label(colCnt, rowCnt, (String) cell.getContent()));
                     colCnt++;
                }
                rowCnt++;
            }
            
            int colCnt = 0;
            for (TableCell cell : table.getFooters()) {
            	 sheet.addCell(new Label(colCnt, rowCnt, (String) cell.getContent()));
                 colCnt++;
            }

            ww.write();
            return f;
        } finally {
            if (ww != null) {ww.close();}
        }
         
    }
}
