package com.valvozo.stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The stub server's search endpoint: brand suggestions (/acbuy/searchFilter?search=) from the server's brand
 * catalogue, every brand whose English or Chinese name contains the typed text (case ignored), in catalogue order.
 */
class Search {
    /** One brand of the catalogue, as SearchFilterBean.FilterName reads it. */
    static class Brand {
        final String enName, brandName;

        Brand(String enName, String brandName) {
            this.enName = enName;
            this.brandName = brandName;
        }
    }

    private final StubServer server;
    /** The brand catalogue. */
    final List<Brand> brands = new ArrayList<>();

    Search(StubServer server) {
        this.server = server;
        String[][] catalogue = {{"GUCCI", "古驰"}, {"PRADA", "普拉达"}, {"CHANEL", "香奈儿"}, {"HERMES", "爱马仕"},
                {"LOUIS VUITTON", "路易威登"}, {"DIOR", "迪奥"}, {"FENDI", "芬迪"}, {"AZZARO", "阿扎"}};
        for (String[] brand : catalogue) brands.add(new Brand(brand[0], brand[1]));
    }

    void install() {
        server.route("/acbuy/searchFilter", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                String text = r.param("search").trim().toLowerCase(Locale.ROOT);
                List<Brand> found = new ArrayList<>();
                for (Brand brand : brands) {
                    if (!text.isEmpty() && (brand.enName.toLowerCase(Locale.ROOT).contains(text) || brand.brandName.contains(text))) {
                        found.add(brand);
                    }
                }
                return StubServer.answer("1", "", found);
            }
        });
    }
}
