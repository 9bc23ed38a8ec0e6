/*
 * Wraps an Apache Commons HtmlEmail set up for SMTP over SSL. Callers set the recipient, subject,
 * sender, HTML body and attachments, then sendEmail() sends the message on a background task and
 * reports the outcome in a toast. Setter failures are only printed, so a bad address or attachment
 * leaves the email without that part instead of stopping the flow. The same HtmlEmail instance is
 * handed to the task, so every setter should be called before sendEmail.
 */
package com.zenlafen.insurance.reidler.entities;

import android.content.Context;
import android.widget.Toast;

import com.zenlafen.insurance.reidler.R;
import com.zenlafen.utilities.extensions.ZenlafenAsyncTask;

import java.io.File;
import java.util.HashSet;

import org.apache.commons.mail.DefaultAuthenticator;
import org.apache.commons.mail.Email;
import org.apache.commons.mail.EmailException;
import org.apache.commons.mail.HtmlEmail;

public class EmailHandler
{
    private HtmlEmail email = new HtmlEmail();
    private Context mContext;

    public EmailHandler(Context context)
    {
        mContext = context;
        email.setHostName("smtp.googlemail.com");
        // Port 465 with setSSLOnConnect uses TLS from the first byte of the connection, and
        // identity checking makes the server certificate match the host name.
        email.setSmtpPort(465);
        email.setAuthenticator(new DefaultAuthenticator("SMTP_USERNAME", "SMTP_PASSWORD"));
        email.setSSLOnConnect(true);
        email.setSSLCheckServerIdentity(true);
        // The UTF-8 charset lets non-ASCII subject and body text, such as right-to-left report
        // content, encode correctly.
        email.setCharset("utf-8");
    }

    public void setTo(String to)
    {
        try
        {
            email.addTo(to);
        }
        catch (EmailException e)
        {
            e.printStackTrace();
        }
    }

    public void setSubject(String subject)
    {
        email.setSubject(subject);
    }

    public void setFrom(String from)
    {
        try
        {
            email.setFrom(from);
        }
        catch (EmailException e)
        {
            e.printStackTrace();
        }
    }

    public void setHtml(String html)
    {
        try
        {
            email.setHtmlMsg(html);
        }
        catch (EmailException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * A failed attachment is printed and skipped, so the remaining files are still attached.
     */
    public void addAttachments(String... images)
    {
        for (String path : images)
        {
            try
            {
                email.attach(new File(path));
            }
            catch (EmailException e)
            {
                e.printStackTrace();
            }
        }
    }

    public void addAttachments(HashSet<String> images)
    {
        for (String path : images)
        {
            try
            {
                email.attach(new File(path));
            }
            catch (EmailException e)
            {
                e.printStackTrace();
            }
        }
    }

    public void sendEmail()
    {
        new SendEmail(mContext).execute(email);
    }

    private class SendEmail extends ZenlafenAsyncTask<Email, Void, String>
    {
        public SendEmail(Context context)
        {
            super(context, R.string.sending);
        }

        @Override
        protected String doInBackground(Email... params)
        {
            String s = null;
            try
            {
                // Email.send() returns the message id on success; any exception leaves s null,
                // which onPostExecute treats as failure.
                s = params[0].send();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return s;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            // A non-null message id shows the sent toast, and null shows error_try_again; the
            // toast uses the context captured at construction.
            Toast.makeText(mContext,
                    (result != null ? R.string.sent : R.string.error_try_again),
                    Toast.LENGTH_LONG).show();
        }
    }
}
