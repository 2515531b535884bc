package unnamed;

import static org.junit.Assert.*;

import android.app.Activity;
import android.text.*;
import android.text.method.PasswordTransformationMethod;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class TextFilterTest {
    Activity act = Robolectric.buildActivity(Activity.class).setup().get();
    TextView tv = new TextView(act);
    InputFilter x = new InputFilter.LengthFilter(9), y = new InputFilter.AllCaps();

    @Test public void enableAddsOnceAndWraps() {
        TextInputFilterHelper h = new TextInputFilterHelper(tv);
        tv.setFilters(new InputFilter[] {x});
        h.setEnabled(true);
        h.setEnabled(true);
        assertArrayEquals(new InputFilter[] {x, h.emojiFilter}, tv.getFilters());
        assertTrue(tv.getTransformationMethod() instanceof EmojiTransformationMethod);
        h.setEnabled(false);
        assertNull(tv.getTransformationMethod());
        PasswordTransformationMethod p = PasswordTransformationMethod.getInstance();
        tv.setTransformationMethod(p);
        h.setEnabled(true);
        assertSame(p, tv.getTransformationMethod());
    }

    @Test public void disableKeepsOtherFilters() {
        tv.setFilters(new InputFilter[] {x, new EmojiInputFilter(tv), y, new EmojiInputFilter(tv)});
        new TextInputFilterHelper(tv).setEnabled(false);
        assertArrayEquals(new InputFilter[] {x, y}, tv.getFilters());
    }

    @Test public void reapplyMarksEmoji() {
        act.setContentView(tv);
        tv.setText("hi \uD83D\uDE00");
        CharSequence before = tv.getText();
        new InputFilterReapplier(tv, new EmojiInputFilter(tv)).reapply();
        assertSame(before, tv.getText());
        TextInputFilterHelper h = new TextInputFilterHelper(tv);
        h.setEnabled(true);
        new InputFilterReapplier(tv, h.emojiFilter).reapply();
        Annotation[] a = ((Spanned) tv.getText()).getSpans(0, 5, Annotation.class);
        assertEquals(1, a.length);
        assertEquals("emoji", a[0].getKey());
        CharSequence marked = tv.getText();
        new InputFilterReapplier(tv, h.emojiFilter).reapply();
        assertSame(marked, tv.getText());
        assertEquals(1, ((Spanned) tv.getText()).getSpans(0, 5, Annotation.class).length);
    }
}
