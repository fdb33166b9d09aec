/*
 * Drives the Nntp bean against a news server on localhost that carries local.test and
 * local.general. Each test connects through open with an Events collector, which records callbacks
 * as strings and counters. Where a test needs an article, post creates one with a subject made
 * unique by nanoTime. The tests then check what the fetch, overview, search and transfer calls
 * report through properties and events. Unique subjects let the overview and search assertions
 * match only this run's article, even when the group still holds older posts.
 */
package teltetix;

import static org.junit.Assert.*;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/**
 * Nntp against inn2 on 127.0.0.1:119 (started by .ci/servers), groups local.test and local.general.
 */
public class NntpTest {
  static final String GROUP = "local.test";

  /**
   * Each callback becomes a string, so a test can check a list with contains; starts and ends
   * count transfer boundaries.
   */
  static class Events implements NntpEventListener {
    final List<String> groups = new ArrayList<String>();
    final List<String> overviews = new ArrayList<String>();
    final List<String> hits = new ArrayList<String>();
    final List<String> headers = new ArrayList<String>();
    int starts, ends;
    public void endTransfer(NntpEndTransferEvent e) { ends++; }
    public void error(NntpErrorEvent e) {}
    public void groupList(NntpGroupListEvent e) { groups.add(e.group + " " + e.canPost); }
    public void groupOverview(NntpGroupOverviewEvent e) { overviews.add(e.articleNumber + " " + e.subject + " " + e.from); }
    public void groupSearch(NntpGroupSearchEvent e) { hits.add(e.articleNumber + " " + e.header); }
    public void header(NntpHeaderEvent e) { headers.add(e.field + "=" + e.value); }
    public void PITrail(NntpPITrailEvent e) {}
    public void startTransfer(NntpStartTransferEvent e) { starts++; }
    public void transfer(NntpTransferEvent e) {}
  }

  /**
   * Returns a bean that is already connected; each test disconnects it at the end.
   */
  private Nntp open(Events ev) throws Exception {
    Nntp nntp = new Nntp();
    nntp.addNntpEventListener(ev);
    nntp.setTimeout(15);
    nntp.setNewsServer("127.0.0.1");
    nntp.connect();
    assertTrue(nntp.isConnected());
    return nntp;
  }

  /** Posts an article to local.test and returns its number. */
  private int post(Nntp nntp, String subject, String text) throws Exception {
    nntp.setFrom("tester@example.test");
    nntp.setSubject(subject);
    nntp.setNewsgroups(GROUP);
    nntp.setArticleText(text);
    nntp.postArticle();
    // Selecting the group after posting refreshes its article range, so getLastArticle gives the
    // new post's number as long as no other client posted in between.
    nntp.setCurrentGroup(GROUP);
    return nntp.getLastArticle();
  }

  @Test
  public void listsGroups() throws Exception {
    BeanInfo info = Introspector.getBeanInfo(Nntp.class);
    assertTrue(info.getPropertyDescriptors().length > 0);
    // The first event set must be named nntpEvent.
    assertEquals("nntpEvent", info.getEventSetDescriptors()[0].getName());

    Events ev = new Events();
    Nntp nntp = open(ev);
    nntp.listGroups();
    // Each group is reported with its posting flag, and both test groups must allow posting.
    assertTrue(ev.groups.toString(), ev.groups.contains("local.test true"));
    assertTrue(ev.groups.toString(), ev.groups.contains("local.general true"));
    nntp.disconnect();
    assertFalse(nntp.isConnected());
  }

  @Test
  public void postsAnArticleAndReadsItBack() throws Exception {
    Events ev = new Events();
    Nntp nntp = open(ev);
    String subject = "read back " + System.nanoTime();
    // A 3000-character line checks that a long line survives posting and reading back without
    // being split.
    String longLine = new String(new char[3000]).replace('\0', 'x');
    // The first line starts with a dot, which needs dot-stuffing on the wire, and reading back
    // must remove the extra dot again.
    int number = post(nntp, subject, ".first line\r\n" + longLine + "\r\nlast line");
    assertTrue(nntp.getArticleCount() > 0);

    nntp.setCurrentArticle(String.valueOf(number));
    nntp.fetchArticleHeaders();
    assertTrue(nntp.getArticleHeaders().contains("Subject: " + subject + "\r\n"));
    assertTrue(ev.headers.contains("From=tester@example.test"));
    nntp.fetchArticleBody();
    // the engine ends a posted text with a blank line
    assertEquals(".first line\r\n" + longLine + "\r\nlast line\r\n\r\n", nntp.getArticleText());
    // MaxLines of 1 limits the body to its first line, so fetchArticle yields only ".first line"
    // and its CRLF.
    nntp.setMaxLines(1);
    nntp.fetchArticle();
    assertEquals(".first line\r\n", nntp.getArticleText());
    nntp.disconnect();
  }

  @Test
  public void overviewAndHeaderSearchFindTheArticle() throws Exception {
    Events ev = new Events();
    Nntp nntp = open(ev);
    String subject = "search me " + System.nanoTime();
    int number = post(nntp, subject, "body");

    // The overview range runs from the group's first article to the new one, in the form
    // "first-last".
    nntp.setOverviewRange(nntp.getFirstArticle() + "-" + number);
    nntp.groupOverview();
    assertTrue(ev.overviews.toString(), ev.overviews.contains(number + " " + subject + " tester@example.test"));

    nntp.setSearchHeader("Subject");
    nntp.setSearchRange(number + "-" + number);
    // substring(10) drops "search me " and keeps the unique nanoTime digits inside wildcards; for
    // example "search me 123" gives "*123*".
    nntp.setSearchPattern("*" + subject.substring(10) + "*");
    nntp.groupSearch();
    // Exactly one hit is expected, because the search range covers only the new article.
    assertEquals(java.util.Arrays.asList(number + " " + subject), ev.hits);
    nntp.disconnect();
  }

  @Test
  public void fetchingTheBodyStartsAndEndsATransfer() throws Exception {
    Events ev = new Events();
    Nntp nntp = open(ev);
    nntp.setCurrentArticle(String.valueOf(post(nntp, "body transfer " + System.nanoTime(), "text")));
    // Posting also fires transfer events, so the counters are reset here to count only the body
    // fetch.
    ev.starts = ev.ends = 0;
    nntp.fetchArticleBody();
    assertEquals("1 starts, 1 ends", ev.starts + " starts, " + ev.ends + " ends");
    nntp.disconnect();
  }
}
