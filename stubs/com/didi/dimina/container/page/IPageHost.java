// Replacement for what shows one page of the mini-program container (its content is drawn by the
// web engine, a host; see the README): the navigator's page stack holds these.
package com.didi.dimina.container.page;

public interface IPageHost {

    DMPage getPage();
}
