/*
 * Unlike the real hosts, every answer here is built from the catalogue lines read at start. A
 * search for a title not in the catalogue gets the no-match page, and an id beyond the catalogue
 * gets a 404 instead of a real page.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * A stand-in for the three web hosts the program reads: www.imdb.com (search, title, plot and poster),
 * www.dvdempire.com (cover search, item page, cover) and the program's own www.filmshelf.example (example
 * library, Java and build files, the cgi reports, and a licence check that always refuses). It is reached
 * through the JVM proxy settings, -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT, so the program keeps its
 * URLs. Start it with: java -cp target/movie-library-2.1.jar StandInServer PORT [catalogue]
 * Every page, image and file is made on request from the catalogue (default stubs/catalogue.txt), in the
 * layouts GenreLookup, ImageFinder and MovieList parse.
 */
public class StandInServer implements HttpHandler {

    static final int TITLE = 0, YEAR = 1, DIRECTOR = 2, GENRES = 3, CAST = 4, MINS = 5, COUNTRY = 6, LANGUAGE = 7,
        MPAA = 8, RATING = 9, DVD = 10, PLOT = 11;
    static Vector<String[]> movies = new Vector<String[]>();
    /** The cgi requests received, path and query, in order. */
    static Vector<String> log = new Vector<String>();

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args.length > 1 ? args[1] : "stubs/catalogue.txt"));
        cout("StandInServer on 127.0.0.1:" + server.getAddress().getPort());
    }

    /** Port 0 takes a free port; server.getAddress().getPort() tells which. */
    static HttpServer start(int port, File catalogue) throws IOException {
        movies.clear();
        for (String s : Files.readAllLines(catalogue.toPath()))
            if (s.trim().length() > 0 && !s.startsWith("#")) movies.add(s.split("\\|"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new StandInServer());
        server.start();
        return server;
    }

    public void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host").split(":")[0];
            String path = uri.getPath(), query = uri.getRawQuery() == null ? "" : uri.getRawQuery();
            byte[] body = null;
            String type = path.endsWith(".jpg") ? "image/jpeg" : host.equals("www.filmshelf.example") ? "text/plain" : "text/html";
            if (host.equals("www.imdb.com")) {
                String[] p = path.split("/");
                if (path.equals("/find")) body = find(param(query, "q"));
                else if (path.startsWith("/title/tt") && p.length == 3) body = titlePage(byId(p[2], 9000001));
                else if (path.startsWith("/title/tt") && p.length == 4 && p[3].equals("plotsummary")) body = plotPage(byId(p[2], 9000001));
                else if (path.startsWith("/images/tt")) body = image(byId(p[2].replace(".jpg", ""), 9000001), 200, 300);
            } else if (host.equals("www.dvdempire.com")) {
                if (path.equals("/Exec/v5_search_item.asp")) body = empireResults(param(query, "string"));
                else if (path.equals("/Exec/v4_item.asp")) body = empireItem(byId(param(query, "item_id"), 5001));
                else if (path.startsWith("/res/movies/")) body = image(byId(path.substring(12).replace("h.jpg", ""), 5001), 300, 420);
            } else if (host.equals("www.filmshelf.example")) {
                if (path.equals("/downloads/MovieFinder2.0.dat")) body = library();
                else if (path.equals("/downloads/java.txt"))
                    body = lines("http://www.java.com/en/download/", "http://support.apple.com/downloads/");
                else if (path.equals("/downloads/build.txt")) body = lines("" + Integer.getInteger("standin.build", MovieList.buildNum));
                else if (path.startsWith("/cgi-bin/")) {
                    log.add(path + "?" + query);
                    cout("StandInServer cgi: " + path + "?" + query);
                    if (path.equals("/cgi-bin/register.cgi")) body = lines("4");  // used more than three times: refused
                    else if (path.matches("/cgi-bin/(newUser|programRun|update)\\.cgi")) body = lines("OK");
                }
            }
            int code = 200;
            // Any host or path not handled above, and any id that finds no catalogue line, ends
            // here as a plain 404 page.
            if (body == null) {
                code = 404;
                type = "text/html";
                body = lines("<html><body>404 Not Found</body></html>");
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, body.length);
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    /** The catalogue line of an id such as "tt9000003" or "5003" (base = the id of the first line), or null. */
    static String[] byId(String id, int base) {
        // Ids are catalogue positions: tt9000003 and 5003 both give the third line, since base is
        // subtracted. Anything outside the catalogue or not numeric gives null.
        try { return movies.get(Integer.parseInt(id.replace("tt", "")) - base); }
        catch (RuntimeException e) { return null; }
    }

    static String tt(String[] m) { return "tt" + (9000001 + movies.indexOf(m)); }

    static String param(String query, String name) throws IOException {
        for (String p : query.split("&"))
            if (p.startsWith(name + "=")) return URLDecoder.decode(p.substring(name.length() + 1).split(";")[0], "UTF-8").trim();
        return "";
    }

    /** Lower-case words without punctuation, as ImageFinder.fixTitle leaves them: "Don't" gives "dont". */
    static String[] words(String s) {
        return s.toLowerCase().replaceAll("['.]", "").replaceAll("[^a-z0-9]+", " ").trim().split(" ");
    }

    /** The movies whose title holds every query word, articles aside, so "Lantern Keeper, The" finds "The Lantern Keeper". */
    static Vector<String[]> search(String query, boolean dvdOnly) {
        Vector<String[]> found = new Vector<String[]>();
        for (String[] m : movies) {
            List<String> title = Arrays.asList(words(m[TITLE]));
            boolean all = !dvdOnly || !m[DVD].equals("no");
            for (String w : words(query))
                if (!title.contains(w) && !w.matches("the|a|an")) all = false;
            if (all) found.add(m);
        }
        return found;
    }

    /** One match: its title page; several: the result list; none: "No matches" (the ;more=tt retry gets the same). */
    static byte[] find(String q) {
        Vector<String[]> found = search(q, false), exact = new Vector<String[]>(), popular = new Vector<String[]>();
        if (found.size() == 1) return titlePage(found.get(0));
        if (found.size() == 0) return lines("<html>", "<head>", "<title>IMDb Search</title>", "</head>", "<body>",
            "<p><b>No matches</b> were found.</p>", "</body>", "</html>");
        for (String[] m : found)
            (String.join(" ", words(m[TITLE])).equals(String.join(" ", words(q))) ? exact : popular).add(m);
        if (popular.isEmpty()) { popular = exact; exact = new Vector<String[]>(); }
        return lines("<html>", "<head>", "<title>IMDb Search</title>", "</head>", "<body>",
            "<p><b>Popular Titles</b> (Displaying " + popular.size() + " Results)<table>" + rows(popular, "&nbsp;") + "</table></p>",
            "<p><b>Exact Matches</b> (Displaying " + exact.size() + " Results)<table>" + rows(exact, "") + "</table></p>",
            "</body>", "</html>");
    }

    static String rows(Vector<String[]> found, String end) {
        String s = "";
        for (String[] m : found)
            s += "<tr><td valign=\"top\"><a href=\"/title/" + tt(m) + "/\" onclick=\"(new Image()).src='/rg/find-title/images/b.gif?link=/title/"
                + tt(m) + "/';\">" + m[TITLE] + "</a> (" + m[YEAR] + ")" + end + "</td></tr>";
        return s;
    }

    /** Each field sits at the marker and line offset GenreLookup's getter reads (see its getYear, getDirector...). */
    static byte[] titlePage(String[] m) {
        if (m == null) return null;
        String id = tt(m), genres = "", cast = "", country = m[COUNTRY];
        for (String g : m[GENRES].split(","))
            genres += (genres.length() > 0 ? " | " : "") + "<a href=\"/Sections/Genres/" + g + "/\">" + g + "</a>";
        for (String c : m[CAST].split(","))
            cast += "<tr><td class=\"nm\"><a href=\"/name/" + nm(c) + "/\">" + c + "</a></td><td class=\"char\">Self</td></tr>";
        return lines("<html>", "<head>", "<title>" + m[TITLE] + " (" + m[YEAR] + ")</title>", "</head>", "<body>",
            "<div id=\"tn15\"><a href=\"/rg/legacy/title/" + id + "/\">old page</a></div>",
            "<a name=\"poster\" href=\"/media/rm1/" + id + "\" title=\"" + m[TITLE] + "\"><img border=\"0\" alt=\"" + m[TITLE]
                + "\" src=\"http://www.imdb.com/images/" + id + ".jpg\" /></a>",
            "<div class=\"starbar-meta\">", "<b>" + m[RATING] + "/10</b>", "</div>",
            "<h5>Director:</h5>", "<div class=\"info-content\">", ".", ".", ".", ".",
            "<a href=\"/name/" + nm(m[DIRECTOR]) + "/\">" + m[DIRECTOR] + "</a><br/>", "</div>",
            "<h5>Genre:</h5>", "<div class=\"info-content\">", genres, "</div>",
            "<h5>Plot:</h5>", m[PLOT] + " <a class=\"tn15more\" href=\"/title/" + id + "/plotsummary\">full summary</a> | add synopsis",
            "<table class=\"cast\"><tr><td class=\"hs\">Cast overview, first billed only:</td></tr>" + cast
                + "</table><div class=\"see-more\"><a href=\"fullcredits#cast\">See the full cast and crew</a></div>",
            "<h5>Runtime:</h5>", "<div class=\"info-content\">", m[MINS] + " min", "</div>",
            "<h5>Country:</h5>", "<div class=\"info-content\">", ".", "<a href=\"/Sections/Countries/" + country + "/\">", country + "</a>", "</div>",
            "<h5>Language:</h5>", "<div class=\"info-content\">", ".", "<a href=\"/Sections/Languages/" + m[LANGUAGE] + "/\">",
            m[LANGUAGE] + "</a>", "</div>",
            "<h5>Certification:</h5>", "<div class=\"info-content\">", "<a href=\"/search/title?certificates=us:" + m[MPAA].toLowerCase() + "\">",
            "USA:" + m[MPAA] + "</a>", "</div>", "</body>", "</html>");
    }

    static String nm(String name) { return String.format("nm%07d", Math.abs(name.hashCode()) % 10000000); }

    static byte[] plotPage(String[] m) {
        if (m == null) return null;
        return lines("<html>", "<body>", "<p class=\"plotpar\">", m[PLOT], "<i>Written by the stand-in</i>", "</p>", "</body>", "</html>");
    }

    /**
     * All rows on the Release Date: line, each three width='100%' cells: cover link, title/year/cast, nine nobr> details.
     * A movie marked "direct" that the search finds alone: its item page, as the site's redirect to a single match.
     */
    static byte[] empireResults(String q) {
        Vector<String[]> found = search(q, true);
        if (found.size() == 1 && found.get(0)[DVD].equals("direct")) return empireItem(found.get(0));
        if (found.size() == 0)
            return lines("<html>", "<head><title>DVD Empire - Search</title></head>", "<body>", "<p>Your search returned no results.</p>",
                "</body>", "</html>");
        String s = "<table><tr><td colspan=3>Sorted by Release Date: newest first</td></tr>";
        for (String[] m : found) {
            int id = 5001 + movies.indexOf(m);
            String[] cast = m[CAST].split(",");
            s += "<tr><td width='100%'><a href='/Exec/v4_item.asp?item_id=" + id + "'><img src='/t/" + id + "t.gif' border=0></a></td>"
                + "<td width='100%'><a href='/Exec/v4_item.asp?item_id=" + id + "&sp=1'>" + m[TITLE] + "</a><br>Prod Year: " + m[YEAR]
                + "<br>Cast: <font color=black>" + cast[0] + "</font>, <font color=black>" + cast[1] + "</font>, <font color=black>"
                + cast[2] + "</font></td><td width='100%'><nobr><b>DVD</b><nobr> | " + m[YEAR] + "<nobr> | " + m[MINS] + " mins<nobr> | Rated "
                + m[MPAA] + "<nobr> | " + m[LANGUAGE] + "<nobr> | Region 1<nobr> | NTSC<nobr> | Widescreen<nobr> | In Stock</td></tr>";
        }
        return lines("<html>", "<head><title>DVD Empire - Search</title></head>", "<body>",
            s + "<tr><td width='100%'>end of results</td></tr></table>", "</body>", "</html>");
    }

    static byte[] empireItem(String[] m) {
        if (m == null) return null;
        int id = 5001 + movies.indexOf(m);
        return lines("<html>", "<head><title>" + m[TITLE] + " - DVD Empire</title></head>", "<body>", "<h1>" + m[TITLE] + "</h1>",
            "<a href=\"/Exec/v4_item.asp?item_id=" + id + "&tab=5\">Box Cover</a>",
            "<img src=\"http://www.dvdempire.com/res/movies/" + id + "h.jpg\" alt=\"cover\" border=\"0\">",
            "<p>Prod Year: " + m[YEAR] + "</p>", "</body>", "</html>");
    }

    /** A JPEG with the title and year written on a colour of its own; DVD Empire covers are 300x420, IMDb posters 200x300. */
    static byte[] image(String[] m, int w, int h) throws IOException {
        if (m == null) return null;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        // Covers and posters are made-up images: a flat colour taken from the title's hash, with
        // the title and year in white, rather than real artwork.
        g.setColor(new Color(m[TITLE].hashCode() & 0x7f7f7f));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.white);
        g.setFont(new Font("SansSerif", Font.BOLD, w / 12));
        int y = h / 3;
        String row = "";
        for (String word : (m[TITLE] + " (" + m[YEAR] + ")").split(" ")) {
            if (row.length() > 0 && g.getFontMetrics().stringWidth(row + " " + word) > w - 20) {
                g.drawString(row, 10, y);
                y += g.getFontMetrics().getHeight();
                row = word;
            } else row = row.length() == 0 ? word : row + " " + word;
        }
        g.drawString(row, 10, y);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    /**
     * The example library, written by the program's own MovieList.saveCollection from the catalogue, up to its
     * endExclusion~~ line; loadCollection stops there, and without the settings block a library-only start
     * (loadSettingsFromLibrary) makes new settings.
     */
    static byte[] library() throws Exception {
        MovieList main = new MovieList(false);
        main.imageDir = "cover images/";
        main.assocDir = "associated files/";
        for (String[] m : movies) {
            movie x = new movie();
            x.title = m[TITLE];
            x.yearProduced = Integer.parseInt(m[YEAR]);
            x.director = m[DIRECTOR];
            String[] c = m[CAST].split(",");
            x.cast1 = c[0]; x.cast2 = c[1]; x.cast3 = c[2]; x.cast4 = c[3]; x.cast5 = c[4];
            x.mins = Integer.parseInt(m[MINS]);
            x.country = m[COUNTRY];
            x.language = m[LANGUAGE];
            x.rating = m[MPAA];
            x.imdbRating = Double.parseDouble(m[RATING]);
            x.plotSummary = m[PLOT];
            x.movieLink = "http://www.imdb.com/title/" + tt(m);
            x.picFile = "none";
            x.format = 0;
            x.foreign = !x.country.equals("USA");
            x.classic = x.yearProduced <= main.classicYear;
            for (String g : m[GENRES].split(","))  // IMDb genre to movie flag, as GenreLookup.setGenres maps them
                movie.class.getDeclaredField(g.equals("Sci-Fi") ? "scienceFiction" : g.matches("Thriller|Horror") ? "suspense"
                    : g.matches("Documentary|Biography") ? "factual" : g.equals("Film-Noir") ? "classic" : g.toLowerCase()).setBoolean(x, true);
            main.collection.add(x);
        }
        main.collection = MovieList.sortByTitle(main.collection, true);
        File f = File.createTempFile("standin", ".dat");
        main.saveCollection(f.getPath());
        List<String> l = Files.readAllLines(f.toPath(), Charset.defaultCharset());
        f.delete();
        return lines(l.subList(0, l.indexOf("endExclusion~~") + 1).toArray(new String[0]));
    }

    static byte[] lines(String... l) {
        return (String.join("\n", l) + "\n").getBytes();
    }

    static void cout(String s) {
        System.out.println(s);
    }
}
