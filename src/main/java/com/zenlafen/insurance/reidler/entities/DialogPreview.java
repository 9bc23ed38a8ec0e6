/*
 * Previews a report before sending. The given HTML, followed by an image block built from local
 * file paths, is shown in a right-to-left WebView page. The send button emails the same HTML with
 * the image files attached and then dismisses the dialog. The constructor calls show() itself, so
 * creating an instance is enough to display it.
 */
package com.zenlafen.insurance.reidler.entities;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.zenlafen.insurance.reidler.R;
import com.zenlafen.utilities.extensions.ZenlafenDialog;

import java.util.HashSet;

public class DialogPreview extends ZenlafenDialog
{
    public DialogPreview(Context context, final String html, final HashSet<String> images)
    {
        super(context, R.layout.dialog_preview);

        WebView preview_wv = (WebView)findViewById(R.id.preview_wv);

        StringBuilder imagesHtml = new StringBuilder();
        imagesHtml.append("<div>");
        for (String path : images)
        {
            imagesHtml.append("<img src=\"file://" + path + "\" style=\"max-height: 200px; max-height: 200px;\"><br><br>");
        }
        imagesHtml.append("</div>");

        String finalHtml = String.format("<html><body dir=\"rtl\">%s%s</body></html>", html, imagesHtml.toString());
        preview_wv.loadDataWithBaseURL("", finalHtml, "text/html", "UTF-8", "");

        findViewById(R.id.preview_btn_send).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                EmailHandler eh = new EmailHandler(getContext());
                eh.setFrom("reports@mail.example");
                eh.setHtml(html);
                eh.setSubject(getString(R.string.email_title_accident, getString(R.string.app_name)));
                eh.setTo(getString(R.string.email_to_accident));
                // The preview shows images inline, but the email carries them only as attachments;
                // the body sent is the original HTML without the image block.
                eh.addAttachments(images);
                eh.sendEmail();
                DialogPreview.this.dismiss();
            }
        });

        show();
    }
}
