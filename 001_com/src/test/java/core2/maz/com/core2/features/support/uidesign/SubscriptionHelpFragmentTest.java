package core2.maz.com.core2.features.support.uidesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import core2.maz.com.core2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The help form of the settings: sending stays off until the form is complete, "bought somewhere
 * else" needs its text, and sending opens a mail with the answers.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionHelpFragmentTest {

    @Test
    public void formSendsOnlyWhenCompleteAndMailsTheAnswers() {
        SubscriptionAppHelpActivity activity = Robolectric.buildActivity(SubscriptionAppHelpActivity.class).setup().get();
        Button send = activity.findViewById(R.id.sendEmailButton);
        EditText message = activity.findViewById(R.id.edtMessage);
        EditText other = activity.findViewById(R.id.edtHelpOption);
        assertFalse(send.isEnabled());

        message.setText("I cannot watch");
        assertTrue(send.isEnabled());

        // "Somewhere else" without saying where: not sendable, the field shows its error.
        activity.findViewById(R.id.crOther).performClick();
        assertFalse(send.isEnabled());
        assertNotNull(other.getError());

        other.setText("A shop");
        assertTrue(send.isEnabled());
        assertNull(other.getError());

        send.performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body.contains(activity.getString(R.string.help_cannot_access_locked)));
        assertTrue(body.contains("A shop"));
        assertTrue(body.contains("I cannot watch"));
    }
}
