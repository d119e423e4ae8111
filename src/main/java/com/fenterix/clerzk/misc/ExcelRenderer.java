package com.fenterix.clerzk.misc;

import com.fenterix.clerk.conf.IbapInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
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
            		 sheet.addCell(new Label(colCnt, rowCnt, toText(cell)));
                     colCnt += cell.getColspan();
                }
                rowCnt++;
            }

            for (List<TableCell> hrow : table.getContent()) {
            	int colCnt = 0; // colCnt is relative to pos 0 for each row
                for (TableCell cell : hrow) {
                	 sheet.addCell(new Label(colCnt, rowCnt, toText(cell)));
                     colCnt += cell.getColspan();
                }
                rowCnt++;
            }
            
            int colCnt = 0;
            for (TableCell cell : table.getFooters()) {
            	 sheet.addCell(new Label(colCnt, rowCnt, toText(cell)));
                 colCnt += cell.getColspan();
            }

            ww.write();
            // jxl writes the workbook into the stream only when it is closed.
            ww.close();
            ww = null;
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
            		 sheet.addCell(new Label(colCnt, rowCnt, toText(cell)));
                     colCnt += cell.getColspan();
                }
                rowCnt++;
            }

            for (List<TableCell> hrow : table.getContent()) {
            	int colCnt = 0; // colCnt is relative to pos 0 for each row
                for (TableCell cell : hrow) {
                	 sheet.addCell(new Label(colCnt, rowCnt, toText(cell)));
                     colCnt += cell.getColspan();
                }
                rowCnt++;
            }
            
            int colCnt = 0;
            for (TableCell cell : table.getFooters()) {
            	 sheet.addCell(new Label(colCnt, rowCnt, toText(cell)));
                 colCnt += cell.getColspan();
            }

            ww.write();
            return f;
        } finally {
            if (ww != null) {ww.close();}
        }
         
    }

    /**
     * The text of a cell: a plain cell's content; the parts of a compound cell, and the cells of
     * a nested table's rows, one after another.
     */
    private static String toText(TableCell pCell) {
        if (pCell.getType() == TableCellType.PLAIN) {
            return (String) pCell.getContent();
        }
        List<TableCell> parts = new ArrayList<TableCell>();
        if (pCell.getType() == TableCellType.COMPOUND) {
            parts.addAll((List<TableCell>) pCell.getContent());
        } else {
            for (List<TableCell> row : ((Table) pCell.getContent()).getContent()) {
                parts.addAll(row);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (TableCell part : parts) {
            sb.append(toText(part)).append(' ');
        }
        return sb.toString();
    }
}
