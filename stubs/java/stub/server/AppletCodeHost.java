// Stand-in for the maker's applet-code host: it answers the code's content (the request's body)
// with a PNG code image drawn from it, a 16 x 16 grid of dark and light cells taken from the
// content's SHA-256.
package stub.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;

import javax.imageio.ImageIO;

final class AppletCodeHost implements StandInServer.Handler {

    private static final int CELLS = 16;
    private static final int CELL = 8;

    @Override
    public StandInServer.Response handle(StandInServer.Request request) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(request.body);
        BufferedImage image = new BufferedImage(CELLS * CELL, CELLS * CELL, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        for (int i = 0; i < CELLS * CELLS; i++) {
            g.setColor((hash[i / 8] >> (i % 8) & 1) == 1 ? Color.BLACK : Color.WHITE);
            g.fillRect(i % CELLS * CELL, i / CELLS * CELL, CELL, CELL);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new StandInServer.Response(200, "image/png", out.toByteArray());
    }
}
