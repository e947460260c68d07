package org.zallano.core.stdlib;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.zallano.core.Evaluator;
import org.zallano.core.EvaluatorBuilder;
import org.zallano.core.ModuleSource;
import org.zallano.core.PklException;

/** The renderers of pkl:base, pkl:xml, pkl:jsonnet, pkl:protobuf and pkl:pklbinary. */
class RenderersTest {
  private static Evaluator evaluator;

  /** Properties of every kind of value the modules below can build. */
  private static final String VALUES =
      """
      int = -3
      float = 2.5
      bool = true
      string = "say \\"hi\\"\\\\ \\u{1}"
      none = null
      object { name = "o"; inner { deep = 1 } }
      listing = new Listing { 1; "two"; new Dynamic { three = 3 } }
      mapping = new Mapping { ["k"] = 1; ["l"] { m = false } }
      elements = new Dynamic { 1; 2 }
      empty = new Dynamic {}
      """;

  @BeforeAll
  static void setUp() {
    evaluator = EvaluatorBuilder.preconfigured().build();
  }

  @AfterAll
  static void tearDown() {
    evaluator.close();
  }

  private static String render(String module) {
    return evaluator.evaluateOutputText(ModuleSource.text(module));
  }

  private static String error(String module) {
    return assertThrows(PklException.class, () -> render(module)).getMessage();
  }

  @Test
  void pcfIsTheDefaultAndReadsBackAsTheSameModule() {
    var text = render(VALUES + "`class` = 1\n`a-b` = 0.5e-10\n");
    assertEquals(
        """
        int = -3
        float = 2.5
        bool = true
        string = "say \\"hi\\"\\\\ \\u{1}"
        none = null
        object {
          name = "o"
          inner {
            deep = 1
          }
        }
        listing {
          1
          "two"
          new {
            three = 3
          }
        }
        mapping {
          ["k"] = 1
          ["l"] {
            m = false
          }
        }
        elements {
          1
          2
        }
        empty {}
        `class` = 1
        `a-b` = 5.0e-11
        """,
        text);
    assertEquals(text, render(text));

    var custom =
        "output { renderer = new PcfRenderer { indent = \"\\t\"; omitNullProperties = true;"
            + " useCustomStringDelimiters = true } }\n";
    var customText = render(VALUES + custom);
    assertTrue(customText.contains("string = #\"say \"hi\"\\ \\#u{1}\"#\n"), customText);
    assertTrue(customText.contains("object {\n\tname = \"o\"\n\tinner {\n\t\tdeep"), customText);
    assertTrue(!customText.contains("none"), customText);
    assertEquals("string = ##\"a\"#\"##\n", render("string = \"a\\\"#\"\n" + custom));

    assertTrue(
        error("f = (x) -> x\n").contains("Cannot render a value of type `Function1` as Pcf."));
    assertTrue(
        error("output { value = new Listing { 1 } }\n")
            .contains("Cannot render a value of type `Listing` as a Pcf document, which must be"));
  }

  @Test
  void json() {
    var text = render(VALUES + "output { renderer = new JsonRenderer {} }\n");
    assertEquals(
        JsonParser.parseString(
            """
            {"int": -3, "float": 2.5, "bool": true, "string": "say \\"hi\\"\\\\ \\u0001",
             "object": {"name": "o", "inner": {"deep": 1}},
             "listing": [1, "two", {"three": 3}], "mapping": {"k": 1, "l": {"m": false}},
             "elements": [1, 2], "empty": {}}
            """),
        JsonParser.parseString(text));
    assertTrue(text.startsWith("{\n  \"int\": -3,\n  \"float\": 2.5,"), text);
    assertTrue(text.endsWith("  \"elements\": [\n    1,\n    2\n  ],\n  \"empty\": {}\n}\n"), text);

    assertEquals(
        "{\"a\":10,\"b\":{\"c\":20,\"d\":\"x!\"},\"n\":null}",
        render(
            """
            a = 1
            b { c = 2; d = "x" }
            n = null
            output {
              renderer = new JsonRenderer {
                indent = ""
                omitNullProperties = false
                converters { [Int] = (it) -> it * 10; ["b.d"] = (it) -> it + "!" }
              }
              text = renderer.renderValue(outer)
            }
            """));

    assertEquals(
        "{\"a\":{\"b\":\"anchored\"},\"x\":{\"a\":{\"b\":1,\"c\":\"end\"}}}\n",
        render(
            """
            a { b = 1 }
            x { a { b = 1; c = 2 } }
            output {
              renderer = new JsonRenderer {
                indent = ""
                converters { ["^a.b"] = (_) -> "anchored"; ["a.c"] = (_) -> "end" }
              }
            }
            """));

    var json = "output { renderer = new JsonRenderer {} }\n";
    assertEquals(
        "{\n  \"l\": [\n    3,\n    2\n  ]\n}\n",
        render("l = (new Listing { 1; 2 }) { [0] = 3 }\n" + json));
    assertTrue(error("a = 0.0 / 0.0\n" + json).contains("Cannot render `NaN` as JSON"));
    assertTrue(
        error("a = new Dynamic { 1; b = 2 }\n" + json)
            .contains(
                "Cannot render an object that has both elements and properties or entries as"
                    + " JSON."));
    assertTrue(
        error("a = new Mapping { [new Dynamic {}] = 1 }\n" + json)
            .contains("Cannot render a key of type `Dynamic` as JSON."));
    assertTrue(error("a { b = (x) -> x }\n" + json).contains("1 | a { b = (x) -> x }"));
  }

  @Test
  void yaml() {
    var text =
        render(
            VALUES
                + """
                strings {
                  a = "yes"; b = "1.5"; c = "x: y"; d = ""; e = "plain text"; f = "a\\nb\\n"
                }
                nested = new Listing {
                  new Listing { 1; 2 }; new Dynamic { x = 1; y = 2 }; new Listing {}
                }
                output { renderer = new YamlRenderer {} }
                """);
    assertEquals(
        """
        int: -3
        float: 2.5
        bool: true
        string: "say \\"hi\\"\\\\ \\x01"
        object:
          name: o
          inner:
            deep: 1
        listing:
          - 1
          - two
          - three: 3
        mapping:
          k: 1
          l:
            m: false
        elements:
          - 1
          - 2
        empty: {}
        strings:
          a: "yes"
          b: "1.5"
          c: "x: y"
          d: ""
          e: plain text
          f: |
            a
            b
        nested:
          - - 1
            - 2
          - x: 1
            "y": 2
          - []
        """,
        text);
    assertEquals(
        "a: yes\nb: y\n",
        render(
            "a = \"yes\"\nb = \"y\"\noutput { renderer = new YamlRenderer { mode = \"1.2\" } }\n"));

    var stream = "renderer = new YamlRenderer { isStream = true } }\n";
    assertEquals(
        "a: 1\n---\ntwo\n",
        render("output { value = new Listing { new Dynamic { a = 1 }; \"two\" }; " + stream));
    assertTrue(
        error("a = 1\noutput { " + stream)
            .contains("a YAML document, which must be a List, Set or Listing when isStream."));
  }

  @Test
  void propertyList() {
    var plist = "output { renderer = new PListRenderer {} }\n";
    var text = render(VALUES.replace(" \\u{1}", "") + plist);
    assertTrue(
        text.startsWith(
            """
            <?xml version="1.0" encoding="UTF-8"?>
            <!DOCTYPE plist PUBLIC "-//Apple//DTD PLIST 1.0//EN" \
            "http://www.apple.com/DTDs/PropertyList-1.0.dtd">
            <plist version="1.0">
            <dict>
              <key>int</key>
              <integer>-3</integer>
              <key>float</key>
              <real>2.5</real>
              <key>bool</key>
              <true/>
              <key>string</key>
              <string>say "hi"\\</string>
              <key>object</key>
              <dict>
                <key>name</key>
                <string>o</string>
            """),
        text);
    assertTrue(
        text.endsWith(
            """
              <key>elements</key>
              <array>
                <integer>1</integer>
                <integer>2</integer>
              </array>
              <key>empty</key>
              <dict/>
            </dict>
            </plist>
            """),
        text);
    assertTrue(
        error("a = new Listing { null }\n" + plist)
            .contains("Cannot render a value of type `Null` as a property list."));
    assertTrue(
        error("name = \"x\\u{7}\"\n" + plist)
            .contains("Cannot render the character U+0007 as a property list: XML cannot hold it."));
  }

  @Test
  void properties() {
    var renderer = "output { renderer = new PropertiesRenderer { restrictCharset = true } }\n";
    assertEquals(
        """
        a = x = y #
        b.c = true
        b.d\\ e = \\ lead\\n
        b.f.g = 2.5
        u = \u00fc\\u20ac
        """,
        render(
            "a = \"x = y #\"\nb { c = true; `d e` = \" lead\\n\"; f { g = 2.5 } }\nn = null\n"
                + "u = \"\u00fc\u20ac\"\n"
                + renderer));
    assertTrue(
        error("a = new Listing { 1 }\n" + renderer)
            .contains("Cannot render a value of type `Listing` as Properties."));
    assertTrue(
        error("output { value = \"x\"; renderer = new PropertiesRenderer {} }\n")
            .contains("Cannot render a value of type `String` as a Properties document"));
  }

  @Test
  void xml() {
    var text =
        render(
            """
            import "pkl:xml"
            a = 1
            b = "x < y & z"
            c { d = 2.5; e = new Listing { 1; "s" } }
            n = null
            g = (xml.element("item")) {
              attributes { ["id"] = 7; ["q"] = "a\\"b" }
              content { "hi"; (xml.element("b")) { content { "bold" } }; xml.comment("note") }
            }
            h = xml.cdata("x]]>y")
            i = xml.inline("<raw/>")
            j = (xml.element("line")) { isBlockFormat = false; content { xml.element("x"); 1 } }
            output { renderer = new xml.Renderer { rootElementAttributes { ["v"] = 1 } } }
            """);
    assertEquals(
        """
        <?xml version="1.0" encoding="UTF-8"?>
        <root v="1">
          <a>1</a>
          <b>x &lt; y &amp; z</b>
          <c>
            <d>2.5</d>
            <e>
              <int>1</int>
              <string>s</string>
            </e>
          </c>
          <n/>
          <g>
            <item id="7" q="a&quot;b">
              hi
              <b>bold</b>
              <!-- note -->
            </item>
          </g>
          <h><![CDATA[x]]]]><![CDATA[>y]]></h>
          <i><raw/></i>
          <j>
            <line><x/>1</line>
          </j>
        </root>
        """,
        text);
    var renderer = "import \"pkl:xml\"\noutput { renderer = new xml.Renderer {} }\n";
    assertTrue(
        error(renderer + "a = new Mapping { [\"not a name\"] = 1 }\n")
            .contains("`not a name` is not a valid XML name."));
    assertTrue(
        error(renderer + "a = xml.comment(\"a -- b\")\n")
            .contains("An XML comment cannot contain `--` or end with `-`."));
  }

  @Test
  void jsonnet() {
    var text =
        render(
            """
            import "pkl:jsonnet"
            a = 1
            `b-c` = "x"
            `local` = jsonnet.ImportStr("data.txt")
            d = jsonnet.ExtVar("name")
            e { f = new Listing { true } }
            n = null
            output { renderer = new jsonnet.Renderer {} }
            """);
    assertEquals(
        """
        {
          a: 1,
          "b-c": "x",
          "local": importstr "data.txt",
          d: std.extVar("name"),
          e: {
            f: [
              true
            ]
          }
        }
        """,
        text);
    assertTrue(
        error(
                "import \"pkl:jsonnet\"\n"
                    + "a = (x) -> x\n"
                    + "output { renderer = new jsonnet.Renderer {} }\n")
            .contains("Cannot render a value of type `Function1` as Jsonnet."));
  }

  @Test
  void protobuf() {
    var renderer = "import \"pkl:protobuf\"\noutput { renderer = new protobuf.Renderer {} }\n";
    assertEquals(
        """
        int: -3
        float: 2.5
        bool: true
        string: "say \\"hi\\"\\\\ \\001"
        object {
          name: "o"
          inner {
            deep: 1
          }
        }
        mapping {
          key: "k"
          value: 1
        }
        mapping {
          key: "l"
          value {
            m: false
          }
        }
        elements: 1
        elements: 2
        empty {
        }
        """,
        render(
            renderer + VALUES.replace("listing = new Listing { 1; \"two\";", "listing = null //")));
    assertTrue(
        error(renderer + "a = new Listing { new Listing { 1 } }\n")
            .contains("Cannot render a list nested directly in a list as Protocol Buffers text."));
    var badName = error(renderer + "`my-field` = 1\n");
    assertTrue(badName.contains("3 | `my-field` = 1") && badName.contains("Key: \"my-field\""), badName);

    var types =
        """
        import "pkl:protobuf"
        class Person {
          name: String
          age: Int32
          tags: Listing<String>
          scores: Mapping<String, Float>
          address: Address?
          kind: "a"|"b"
          hidden secret: String
          count: Int(this > 0)
        }
        class Address { street: String; residents: List<Person> }
        class Bad { cells: Listing<Listing<Int>> }
        """;
    assertEquals(
        """
        syntax = "proto3";

        message Person {
          string name = 1;
          int32 age = 2;
          repeated string tags = 3;
          map<string, double> scores = 4;
          Address address = 5;
          string kind = 6;
          int64 count = 7;
        }

        message Address {
          string street = 1;
          repeated Person residents = 2;
        }
        """,
        render(types + "output { text = new protobuf.Renderer {}.renderType(Person) }\n"));
    assertTrue(
        error(types + "output { text = new protobuf.Renderer {}.renderType(Bad) }\n")
            .contains("Cannot render type `Listing<Int>` as Protocol Buffers."));
  }

  @Test
  void pklbinary() {
    var module =
        "import \"pkl:pklbinary\"\na = 1\nb = new Listing { \"x\"; null }\n"
            + "output { renderer = new pklbinary.Renderer {} }\n";
    assertArrayEquals(
        new byte[] {
          15,
          4,
          't',
          'e',
          'x',
          't',
          2, // module object "text", 2 members
          0,
          1,
          'a',
          3,
          0,
          0,
          0,
          0,
          0,
          0,
          0,
          1, // property a = Int 1
          0,
          1,
          'b',
          15,
          7,
          'L',
          'i',
          's',
          't',
          'i',
          'n',
          'g',
          2, // property b = Listing, 2 members
          1,
          5,
          1,
          'x',
          1,
          0 // elements "x" and null
        },
        (byte[]) evaluator.evaluateExpression(ModuleSource.text(module), "output.bytes"));
    var function = ModuleSource.text(module + "f = (x) -> x\n");
    assertTrue(
        assertThrows(
                PklException.class, () -> evaluator.evaluateExpression(function, "output.bytes"))
            .getMessage()
            .contains("Cannot render a value of type `Function1` as pklbinary."));
  }

  @Test
  void outputFilesUseTheirOwnRenderers() {
    var files =
        evaluator.evaluateOutputFiles(
            ModuleSource.text(
                """
                config { port = 80; hosts = new Listing { "a" } }
                output {
                  files {
                    ["config.json"] { value = config; renderer = new JsonRenderer { indent = "" } }
                    ["config.yaml"] { value = config; renderer = new YamlRenderer {} }
                    ["config.pcf"] { value = config }
                  }
                }
                """));
    assertEquals(List.of("config.json", "config.yaml", "config.pcf"), List.copyOf(files.keySet()));
    assertEquals("{\"port\":80,\"hosts\":[\"a\"]}\n", files.get("config.json").getText());
    assertEquals("port: 80\nhosts:\n  - a\n", files.get("config.yaml").getText());
    assertEquals("port = 80\nhosts {\n  \"a\"\n}\n", files.get("config.pcf").getText());
  }
}
