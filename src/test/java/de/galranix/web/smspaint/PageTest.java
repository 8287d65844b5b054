/*
 * Opens the applet as a web page would, with parameters handed over through AppletFixture.page,
 * and checks what they turn on: country entries in the Send dialog, Send and Save buttons that
 * show only when their URLs are given, posts to a local HttpServer and a preloaded PBM file. The
 * server's handler thread adds request bodies while the test thread reads them, so the list is
 * synchronized. After each test the frame is disposed and the server stopped, whichever of the two
 * the test created.
 */
package de.galranix.web.smspaint;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;

/** The jobs that the applet's page parameters start: preload, countries, Send and Save. */
public class PageTest {
    private final List<String> bodies = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    private AppletFixture f;

    @After
    public void close() {
        if (f != null)
            f.close();
        if (server != null)
            server.stop(0);
    }

    private void press(String name) throws Exception {
        Button button = f.find(name);
        // invokeLater returns at once without waiting for the button's action; the tests then poll
        // for its effects, such as the dialog or the request.
        EventQueue.invokeLater(() -> button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, "")));
    }

    /**
     * Values are decoded as ISO-8859-1 so each byte of binary data, such as the PBM or GIF, maps
     * to one char and back unchanged. The limit of 2 keeps any later = inside the value.
     */
    private static Map<String, byte[]> form(String body) {
        Map<String, byte[]> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.ISO_8859_1).getBytes(StandardCharsets.ISO_8859_1));
        }
        return form;
    }

    private void awaitRequest() throws Exception {
        // Waits up to 100 times 50 ms for a request, then expects exactly one; the empty
        // invokeAndWait lets events queued before it run first.
        for (int i = 0; i < 100 && bodies.isEmpty(); i++)
            Thread.sleep(50);
        assertEquals(1, bodies.size());
        EventQueue.invokeAndWait(() -> {});
    }

    @Test
    public void countriesFillTheChoiceAndButtonsNeedTheirURLs() throws Exception {
        // Neither submitURL nor saveURL is given, so both buttons stay hidden; the dialog is
        // looked up even though it is not showing.
        f = AppletFixture.page(Map.of("country.0", "Germany (+49)", "country.1", "Austria (+43)"));
        Choice countries = AppletFixture.find(f.sendDialog(false), "ChoiceCountry");
        assertEquals(2, countries.getItemCount());
        assertEquals("Austria (+43)", countries.getItem(1));
        assertFalse(f.find("ButtonSend").isVisible());
        assertFalse(f.find("ButtonSave").isVisible());
    }

    @Test
    public void sendPostsThePictureToTheChosenCountry() throws Exception {
        server = AppletFixture.server(bodies, "OK\n");
        f = AppletFixture.page(Map.of("submitURL", AppletFixture.url(server, "/send"),
            "country.0", "Germany (+49)", "country.1", "Austria (+43)"));
        // One set pixel, so the picture sent is not empty.
        f.click(f.canvas(), 7, 3, 0);
        assertTrue(f.find("ButtonSend").isVisible());
        press("ButtonSend");
        Dialog dialog = f.sendDialog(true);
        TextField number = AppletFixture.find(dialog, "PhoneNoField");
        Button confirm = AppletFixture.find(dialog, "ButtonSendConfirm");
        // Each setText is followed by an empty task so the events it queued are handled before the
        // button is checked: 5 digits leave Confirm disabled, 6 enable it.
        EventQueue.invokeAndWait(() -> number.setText("12345"));
        EventQueue.invokeAndWait(() -> {});
        assertFalse(confirm.isEnabled());
        EventQueue.invokeAndWait(() -> number.setText("123456"));
        EventQueue.invokeAndWait(() -> {});
        assertTrue(confirm.isEnabled());
        ((Choice) AppletFixture.find(dialog, "ChoiceCountry")).select(1);
        EventQueue.invokeAndWait(() -> confirm.dispatchEvent(new ActionEvent(confirm, ActionEvent.ACTION_PERFORMED, "")));
        awaitRequest();

        Map<String, byte[]> sent = form(bodies.get(0));
        // The destination is the code from the chosen country, "Austria (+43)", followed by the
        // typed number: +43123456.
        assertEquals("+43123456", new String(sent.get("destination"), StandardCharsets.ISO_8859_1));
        assertEquals("image/x-portable-bitmap", new String(sent.get("content-type"), StandardCharsets.ISO_8859_1));
        ByteArrayOutputStream pbm = new ByteArrayOutputStream();
        f.canvas().saveToStream(pbm);
        // The data sent must equal the bytes the canvas saves itself.
        assertArrayEquals(pbm.toByteArray(), sent.get("data"));
        assertFalse("the dialog closes", dialog.isShowing());
        assertEquals("the gateway's answer is shown", List.of("status OK\n"), f.shown);
    }

    @Test
    public void saveStoresTheGifAndShowsTheRedirect() throws Exception {
        // The answer's first line, 42, is taken as the image id; the redirect adds it as bildid,
        // then version "v 1" form-encoded as v+1, and opens it in the frame named by
        // redirectFrame.
        server = AppletFixture.server(bodies, "42\nstored\n");
        f = AppletFixture.page(Map.of("saveURL", AppletFixture.url(server, "/save"),
            "redirectURL", "http://127.0.0.1/show", "redirectFrame", "result", "version", "v 1"));
        f.click(f.canvas(), 0, 0, 0);
        press("ButtonSave");
        awaitRequest();

        // The saved GIF is 72 by 14 with only pixel 0,0 black.
        BufferedImage gif = ImageIO.read(new ByteArrayInputStream(form(bodies.get(0)).get("image")));
        assertEquals(72, gif.getWidth());
        assertEquals(14, gif.getHeight());
        assertEquals(0x000000, gif.getRGB(0, 0) & 0xFFFFFF);
        assertEquals(0xFFFFFF, gif.getRGB(1, 0) & 0xFFFFFF);
        assertEquals(List.of("http://127.0.0.1/show?bildid=42&version=v+1 result"), f.shown);
    }

    @Test
    public void saveWithoutAnIdShowsTheErrorAndStays() throws Exception {
        server = AppletFixture.server(bodies, "stored\n");
        f = AppletFixture.page(Map.of("saveURL", AppletFixture.url(server, "/save"), "redirectURL", "http://127.0.0.1/show"));
        press("ButtonSave");
        awaitRequest();
        // The first answer has no id; after the server stops, the second Save gets no answer at
        // all, so the two errors are shown in this order.
        server.stop(0);
        press("ButtonSave");
        // The action queued by press runs before this empty task, so its status has been recorded
        // once it returns.
        EventQueue.invokeAndWait(() -> {});
        assertEquals(List.of("status Error: no image id in response", "status Error: empty response"), f.shown);
    }

    @Test
    public void preloadLoadsAPbmAndRefusesAWrongSize() throws Exception {
        File file = File.createTempFile("preload", ".pbm");
        file.deleteOnExit();
        // 9 header bytes, then 14 rows of 9 bytes; byte 9 + 9 is the first of row 1, and 0x80 is
        // its leftmost bit, pixel 0,1.
        byte[] picture = new byte[9 + 126];
        System.arraycopy("P4\n72 14\n".getBytes(), 0, picture, 0, 9);
        picture[9 + 9] = (byte) 0x80;
        Files.write(file.toPath(), picture);
        f = AppletFixture.page(Map.of("preloadURL", file.toURI().toString()));
        assertTrue(f.pixel(0, 1));
        assertEquals(1, f.count());
        // The first page is closed here; the second is left for the @After method.
        f.close();

        // The same data under a height of 13 must be refused, leaving the picture empty.
        System.arraycopy("P4\n72 13\n".getBytes(), 0, picture, 0, 9);
        Files.write(file.toPath(), picture);
        f = AppletFixture.page(Map.of("preloadURL", file.toURI().toString()));
        assertEquals(0, f.count());
    }
}
