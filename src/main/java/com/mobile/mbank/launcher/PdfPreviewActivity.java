/*
 * Shows a PDF named in the launching intent, under a title bar whose back button closes the
 * screen. The title and address are read from intent extras whose keys come from StringTable. Two
 * exact address values load nothing. Any other address ending in a given suffix is downloaded on a
 * worker thread, and the bytes are handed to the PDFView on the UI thread. Any other address
 * leaves the view empty.
 */
package com.mobile.mbank.launcher;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bodintl.mbank.prd.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.mobile.mbank.common.api.utils.PdfDownloadUtil;

import app.scanner.StringTable;

public class PdfPreviewActivity extends Activity {

    private PDFView pdfView;
    private ImageView backView;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_pdf);

        String title = getIntent().getStringExtra(StringTable.decode(130735));
        // The extra must be present, because every branch below calls isEmpty on it.
        final String pdfUrl = getIntent().getStringExtra(StringTable.decode(130736));

        titleView = (TextView) findViewById(R.id.title);

        pdfView = (PDFView) findViewById(R.id.pdfView);

        backView = (ImageView) findViewById(R.id.back_img);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });

        titleView.setText(title);

        pdfView.setBackgroundColor(Color.LTGRAY);

        // Both special values are compared exactly, so they skip downloading even if they also end
        // with the PDF suffix.
        if (!pdfUrl.isEmpty() && StringTable.decode(130737).equals(pdfUrl)) {
            // nothing is downloaded for this entry
        } else if (!pdfUrl.isEmpty() && StringTable.decode(130738).equals(pdfUrl)) {
            // nothing is downloaded for this entry
        } else {
            if (!pdfUrl.isEmpty() && pdfUrl.endsWith(StringTable.decode(130739))) {

                // The download runs on its own thread so the UI thread is never blocked by the
                // network call.
                new Thread() {

                    @Override
                    public void run() {
                        super.run();
                        // Starts as an empty array, so a failed download still passes non-null
                        // bytes to the view rather than skipping the load.
                        byte[] content = new byte[0];
                        try {
                            content = PdfDownloadUtil.download(pdfUrl, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        final byte[] pdfBytes = content;
                        // The PDFView may only be touched on the UI thread, so loading is posted
                        // back there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // spacing(1) puts a one-unit gap between pages.
                                PDFView.Configurator configurator =
                                        pdfView.fromBytes(pdfBytes)
                                                .spacing(1);
                                configurator.load();
                            }
                        });

                    }
                }.start();

            }

        }


    }
}
