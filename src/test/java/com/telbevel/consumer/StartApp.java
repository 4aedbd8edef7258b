package com.telbevel.consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): runs the app from its launcher under Robolectric against the backend stand-in,
 * then performs the steps given in -Dsteps, separated by ';': "tap:ID_OR_TEXT", "type:ID=TEXT", "scroll", "back",
 * "wait:MS", "move:LAT,LNG" (a new GPS fix), "qr:TEXT" (the scanner on screen is shown a QR code of the text), "push:KEY=VALUE,..." (a push with these data keys, as Firebase
 * delivers it; "push:token=T" a new token), "notification" (taps the posted notification), "link:TEXT" (taps the link
 * over TEXT, e.g. a phone number), "sms" (the device receives the last SMS that the stand-in sent), "code:ID" (the
 * user types the code of that SMS into the field ID), "account:EMAIL"
 * (the account picker that the app opened returns this account), "picture" (the image picker that the app opened
 * returns a picture).
 * "touch:ID_OR_TEXT@F" is a finger's press and release through the window at F of the view's width (0 to 1) and at its mid-height, as touch listeners get them on a device.
 * After each step it prints the screen's visible texts and the toasts shown since the last step, and writes a PNG
 * under target/screens.
 * -Dposition=LAT,LNG sets the device's GPS fix (default: inside a seeded area). The camera shoots a meal receipt.
 * Not a test (no Test suffix): it runs only when asked for with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ReceiptCamera.class)
public class StartApp {

    @Test
    public void start() {
        AppDriver.backend();
        String[] position = System.getProperty("position", "18.51,73.85").split(",");
        AppDriver driver = new AppDriver().at(Double.parseDouble(position[0].trim()), Double.parseDouble(position[1].trim()));
        driver.launch(SplashActivity.class, 0);
        driver.show("launch");
        driver.run(3000);
        driver.show("start");
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            if (step.startsWith("tap:")) {
                driver.tap(step.substring(4));
            } else if (step.startsWith("touch:")) {
                String[] touch = step.substring(6).split("@", 2);
                driver.touch(touch[0], Float.parseFloat(touch[1]));
            } else if (step.startsWith("type:")) {
                String[] field = step.substring(5).split("=", 2);
                driver.type(field[0], field[1]);
            } else if (step.startsWith("qr:")) {
                driver.qr(step.substring(3));
            } else if (step.startsWith("push:")) {
                java.util.Map<String, String> data = new java.util.LinkedHashMap<>();
                for (String pair : step.substring(5).split(",")) {
                    String[] field = pair.split("=", 2);
                    data.put(field[0].trim(), field.length > 1 ? field[1] : "");
                }
                driver.push(data);
            } else if (step.equals("notification")) {
                driver.tapNotification();
            } else if (step.startsWith("link:")) {
                driver.tapLink(step.substring(5));
            } else if (step.equals("scroll")) {
                driver.scroll();
            } else if (step.equals("sms")) {
                driver.sms();
            } else if (step.startsWith("code:")) {
                com.fasterxml.jackson.databind.JsonNode sms = AppDriver.backend().state().path("sms");
                driver.type(step.substring(5), sms.get(sms.size() - 1).path("code").asText());
            } else if (step.equals("picture")) {
                driver.picture();
            } else if (step.startsWith("account:")) {
                driver.result(new android.content.Intent().putExtra("authAccount", step.substring(8)));
            } else if (step.equals("back")) {
                driver.back();
            } else if (step.startsWith("move:")) {
                String[] to = step.substring(5).split(",");
                driver.at(Double.parseDouble(to[0].trim()), Double.parseDouble(to[1].trim()));
            } else if (step.startsWith("wait:")) {
                driver.run(Long.parseLong(step.substring(5)));
            } else {
                throw new IllegalArgumentException("unknown step: " + step);
            }
            driver.show(step);
        }
    }
}
