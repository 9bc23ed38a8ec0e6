/*
 * Checks that each form, once sent, arrives over real SMTP. GreenMail runs an SMTPS server on the
 * loopback address for each test and stops it afterwards. A test fills a form through AppTest's
 * helpers and presses send. received() then waits for the app's toast and checks that exactly one
 * message arrived with the expected subject and recipient. It walks the message's MIME parts with
 * read(), which fills html and attachments for the assertions that follow. row() rebuilds the
 * markup that Row produces for one label and value, so table contents can be matched as
 * substrings.
 */
package com.zenlafen.insurance.reidler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.Multipart;
import jakarta.mail.Part;
import jakarta.mail.internet.MimeMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The four forms send their email to the SMTP server that GreenMail plays on this machine. */
@RunWith(RobolectricTestRunner.class)
public class FormsTest extends AppTest {
    GreenMail smtp;
    /**
     * HTML body of the message read last; null until read() finds a text/html part.
     */
    String html;
    /**
     * File names of the attachments, in the order read() meets them.
     */
    List<String> attachments = new ArrayList<String>();

    @Before
    public void startSmtp() {
        // SMTPS on port 465 of the loopback address; the sends in these tests arrive here.
        smtp = new GreenMail(new ServerSetup(465, "127.0.0.1", ServerSetup.PROTOCOL_SMTPS));
        smtp.setUser("smtp-user@localhost", "SMTP_USERNAME", "SMTP_PASSWORD");
        smtp.start();
    }

    @After
    public void stopSmtp() {
        smtp.stop();
    }

    /** Waits for the send's toast and returns it. */
    static String toast() throws InterruptedException {
        // Polls every 10 ms for up to 20 seconds and idles the main looper each time, so a toast
        // posted when the send finishes can appear. It returns the latest toast's text once a
        // toast exists or the time runs out.
        for (long end = System.currentTimeMillis() + 20000; ShadowToast.getLatestToast() == null
                && System.currentTimeMillis() < end; Thread.sleep(10)) {
            idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** The only message received: its recipient; its html and attachments are kept. */
    String received(String subject) throws Exception {
        // The server is read only after the sent toast shows, so the message has had time to
        // arrive.
        assertEquals(main.getString(R.string.sent), toast());
        MimeMessage[] messages = smtp.getReceivedMessages();
        // Exactly one message must arrive, so a double send also fails the test.
        assertEquals(1, messages.length);
        assertEquals(subject, messages[0].getSubject());
        read(messages[0]);
        return messages[0].getAllRecipients()[0].toString();
    }

    void read(Part part) throws Exception {
        // Multipart content is walked recursively. Among the leaf parts, one with a file name
        // counts as an attachment even if it is HTML; the others set html only when they are
        // text/html.
        if (part.getContent() instanceof Multipart) {
            Multipart multipart = (Multipart) part.getContent();
            for (int i = 0; i < multipart.getCount(); i++) {
                read(multipart.getBodyPart(i));
            }
        } else if (part.getFileName() != null) {
            attachments.add(part.getFileName());
        } else if (part.isMimeType("text/html")) {
            html = (String) part.getContent();
        }
    }

    String row(int label, String value) {
        // Matches Row's output from the label on. For example, row(R.string.phone, "050-1234567")
        // gives the phone label, then </th><td style="border: thin solid black; padding:
        // 4px;">050-1234567</td>.
        return main.getString(label) + "</th><td style=\"border: thin solid black; padding: 4px;\">" + value + "</td>";
    }

    @Test
    public void generalRequestSendsItsTableAndPhoto() throws Exception {
        click(R.id.home_img_mail);
        Dialog form = ShadowDialog.getLatestDialog();
        type(form, R.id.dgf_edt_full_name, "ישראל ישראלי");
        type(form, R.id.dgf_edt_phone, "050-1234567");
        ((Spinner) form.findViewById(R.id.dgf_spn_request)).setSelection(3);
        pick(form, R.id.dgf_img);
        click(form, R.id.af_send);

        String subject = main.getString(R.string.email_title_request, main.getString(R.string.app_name));
        assertEquals(main.getString(R.string.email_to_forms), received(subject));
        assertTrue(html.contains(row(R.string.full_name, "ישראל ישראלי")));
        assertTrue(html.contains(row(R.string.phone, "050-1234567")));
        assertTrue(html.contains(row(R.string.request, "תביעה")));
        // The attachment keeps the name of the picked file.
        assertEquals(List.of("picked.jpg"), attachments);
    }

    @Test
    public void incompleteGeneralRequestMarksTheFieldAndSendsNothing() throws Exception {
        click(R.id.home_img_mail);
        Dialog form = ShadowDialog.getLatestDialog();
        type(form, R.id.dgf_edt_full_name, "ישראל ישראלי");
        ((Spinner) form.findViewById(R.id.dgf_spn_request)).setSelection(1);
        // The phone field is left empty, so the send must be refused.
        click(form, R.id.af_send);

        assertEquals("יש למלא את השדות המסומנים באדום: ", ShadowToast.getTextOfLatestToast());
        // The empty field's hint becomes the mandatory-field text, while the filled field keeps
        // its own label as its hint.
        assertEquals(main.getString(R.string.dialog_mandatory_field),
                ((EditText) form.findViewById(R.id.dgf_edt_phone)).getHint().toString());
        assertEquals(main.getString(R.string.full_name),
                ((EditText) form.findViewById(R.id.dgf_edt_full_name)).getHint().toString());
        assertTrue(form.isShowing());
        // Gives any send that slipped through time to reach the server before asserting that none
        // did.
        Thread.sleep(300);
        assertEquals(0, smtp.getReceivedMessages().length);
    }

    @Test
    public void quoteSendsItsTableTypeFirst() throws Exception {
        // Tab 2 is the contact screen, where the quote form opens.
        tab(2);
        click(R.id.cf_txt_quote);
        Dialog form = ShadowDialog.getLatestDialog();
        ((Spinner) form.findViewById(R.id.dpq_spn_insurance_type)).setSelection(1);
        type(form, R.id.dpq_edt_full_name, "ישראל ישראלי");
        type(form, R.id.dpq_edt_notes, "דירה חדשה");
        click(form, R.id.af_send);

        String subject = main.getString(R.string.email_title_quote, main.getString(R.string.app_name));
        // Quotes go to the accident address, not to the forms address that the general request
        // uses.
        assertEquals(main.getString(R.string.email_to_accident), received(subject));
        int type = html.indexOf(row(R.string.insurance_type, "דירה"));
        // type >= 0 proves the type row is present, and the comparison proves it comes before the
        // name row.
        assertTrue(type >= 0 && type < html.indexOf(row(R.string.full_name, "ישראל ישראלי")));
        assertTrue(html.contains(row(R.string.notes, "דירה חדשה")));
    }

    @Test
    public void otherAccidentSendsBranchAndNotes() throws Exception {
        tab(3);
        click(R.id.cf_txt_other);
        Dialog form = ShadowDialog.getLatestDialog();
        type(form, R.id.doa_edt_full_name, "ישראל ישראלי");
        type(form, R.id.doa_edt_phone, "050-1234567");
        ((Spinner) form.findViewById(R.id.doa_spn_branch)).setSelection(2);
        type(form, R.id.doa_edt_notes, "הצפה");
        pick(form, R.id.doa_img);
        click(form, R.id.af_send);

        String subject = main.getString(R.string.email_title_accident, main.getString(R.string.app_name));
        assertEquals(main.getString(R.string.email_to_accident), received(subject));
        assertTrue(html.contains(row(R.string.branch, "בית עסק")));
        assertTrue(html.contains(row(R.string.notes, "הצפה")));
        assertEquals(List.of("picked.jpg"), attachments);
    }

    /** Opens a list dialog's first entry, fills one field and closes both with OK. */
    void fillList(int opener, int field, String value) {
        click(opener);
        Dialog list = ShadowDialog.getLatestDialog();
        ((ListView) list.findViewById(R.id.af_list)).performItemClick(null, 0, 0);
        // The item click opens the details dialog for entry 0; idling lets it show before it is
        // taken as the latest dialog.
        idle();
        Dialog details = ShadowDialog.getLatestDialog();
        type(details, field, value);
        click(details, R.id.af_ok);
        // After OK, entry 0 of the list shows the typed value as its text.
        assertEquals(value, ((TextView) ((ListView) list.findViewById(R.id.af_list)).getAdapter()
                .getView(0, null, null)).getText().toString());
        click(list, R.id.af_ok);
    }

    @Test
    public void carAccidentPreviewSendsTheWholeForm() throws Exception {
        tab(3);
        click(R.id.cf_txt_car);
        // Each of the four sections gets one field, so every section heading must appear in the
        // mail.
        fill(R.id.af_txt_personal, R.id.dpd_edt_insured_name, "ישראל ישראלי");
        fill(R.id.af_txt_details, R.id.dad_edt_event_description, "פגיעה מאחור");
        fillList(R.id.af_txt_third, R.id.dtp_edt_driver_name, "משה כהן");
        fillList(R.id.af_txt_wit, R.id.dew_edt_witness_name, "רות לוי");
        click(R.id.af_txt_imgs);
        Dialog pictures = ShadowDialog.getLatestDialog();
        // The same slot is shot first and then picked. The preview and the mail carry only the
        // picked file, so the later photo replaces the earlier one.
        shoot(pictures, R.id.dpi_img1);
        pick(pictures, R.id.dpi_img1);
        click(pictures, R.id.af_ok);

        click(R.id.af_btn_preview);
        Dialog preview = ShadowDialog.getLatestDialog();
        // The preview's HTML, as last loaded into its WebView.
        String shown = shadowOf((WebView) preview.findViewById(R.id.preview_wv)).getLastLoadDataWithBaseURL().data;
        assertTrue(shown.contains("ישראל ישראלי"));
        // Photos appear in the preview as img tags that point at their file paths.
        assertTrue(shown.contains("<img src=\"file://" + AppTest.Media.path + "\""));
        click(preview, R.id.preview_btn_send);

        String subject = main.getString(R.string.email_title_accident, main.getString(R.string.app_name));
        assertEquals(main.getString(R.string.email_to_accident), received(subject));
        for (int section : new int[] { R.string.personal_details, R.string.accident_details,
                R.string.third_party, R.string.witnesses }) {
            assertTrue(html.contains("<h2>" + main.getString(section) + "</h2>"));
        }
        assertTrue(html.contains("<h1>" + main.getString(R.string.accident_form) + "</h1>"));
        assertTrue(html.contains("שם המבוטח</th><td style=\"border: thin solid black; padding: 4px;\">ישראל ישראלי"));
        assertTrue(html.contains("פגיעה מאחור"));
        assertTrue(html.contains("משה כהן"));
        assertTrue(html.contains("רות לוי"));
        assertEquals(List.of("picked.jpg"), attachments);
    }

    @Test
    public void failedSendToastsTryAgain() throws Exception {
        // With the server stopped, the send can't connect. The quote form goes out unfilled, yet
        // the expected toast is the retry error, not a validation message.
        smtp.stop();
        tab(2);
        click(R.id.cf_txt_quote);
        click(ShadowDialog.getLatestDialog(), R.id.af_send);
        assertEquals(main.getString(R.string.error_try_again), toast());
    }
}
