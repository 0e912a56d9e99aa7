package app.interceptor

/** What a content request carries from the web view that asked for it (ContentRequest.interceptor). */
interface ContentInterceptor
