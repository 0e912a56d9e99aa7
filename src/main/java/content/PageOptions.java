package content;

import android.net.Uri;
import java.io.Serializable;
import java.util.List;

/** A page's module and command: the first two segments of its path. */
public class PageOptions implements Serializable {
    public String module;
    public String command;

    public static PageOptions fromUrl(String url) {
        PageOptions options = new PageOptions();
        List<String> segments = url == null ? null : Uri.parse(url).getPathSegments();
        if (segments != null && segments.size() > 0) options.module = segments.get(0);
        if (segments != null && segments.size() > 1) options.command = segments.get(1);
        return options;
    }
}
