package com.mobile.mbank.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bodintl.mbank.prd.R;
import com.github.barteksc.pdfviewer.PDFView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import app.scanner.StringTable;

/** The PDF screen's viewer shows each page of a PDF it is handed. */
@RunWith(RobolectricTestRunner.class)
public class PdfPreviewActivityTest {

    @Test
    public void twoPagePdfShowsTwoPages() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfPreviewActivity.class)
                .putExtra(StringTable.decode(130735), "Terms").putExtra(StringTable.decode(130736), "");
        PdfPreviewActivity activity = Robolectric.buildActivity(PdfPreviewActivity.class, intent).setup().get();
        // a two-page PDF (text in a standard font on the first), written out with its cross-reference table
        String text = "BT /F1 12 Tf 20 250 Td (Terms) Tj ET";
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 300] /Contents 5 0 R /Resources << /Font << /F1 6 0 R >> >> >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 300] >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 7\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 7 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        PDFView view = activity.findViewById(R.id.pdfView);
        view.fromBytes(pdf.toString().getBytes(StandardCharsets.US_ASCII)).spacing(1).load();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, view.getChildCount());
    }
}
