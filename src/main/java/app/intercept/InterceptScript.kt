package app.intercept

/** The script run in each finished page so that the page's own requests reach the app's request monitor. */
object InterceptScript {
    /**
     * Reports the method and body of each XMLHttpRequest the page sends to the `RequestMonitor`
     * JavaScript interface, when the web view has one; installed once per page.
     */
    @JvmStatic
    fun getScript(): String = """
        (function() {
          if (window.__requestMonitorInstalled || !window.RequestMonitor) return;
          window.__requestMonitorInstalled = true;
          var open = XMLHttpRequest.prototype.open, send = XMLHttpRequest.prototype.send;
          XMLHttpRequest.prototype.open = function(method) { this.__method = method; return open.apply(this, arguments); };
          XMLHttpRequest.prototype.send = function(body) {
            RequestMonitor.onRequest(String(this.__method || 'GET').toUpperCase(), typeof body === 'string' ? body : null);
            return send.apply(this, arguments);
          };
        })();
    """.trimIndent()
}
