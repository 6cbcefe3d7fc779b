/*
 * Home screen of the app: a navigation drawer, five shortcut cards, a banner ad and an options
 * menu that lead to the other screens. Most ways out go through semConexao, which reads the
 * database's connection flag once and then opens the target screen. Cards and menu items that need
 * a vehicle first call validarCadastroVeiculo, and the add-vehicle card calls validarUmSóVeiculo;
 * both decide from the shared carnome field, which database listeners fill in the background.
 * onStart registers the listeners for the vehicle node and the user node, and onStop removes them
 * through the references and listener fields those calls stored.
 */
package com.melmedex.supply.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.melmedex.supply.Helper.Base64Custom;
import com.melmedex.supply.R;
import com.melmedex.supply.config.ConfiguracaoFirebase;
import com.melmedex.supply.model.CadastroVeiculos;
import com.melmedex.supply.model.Usuario;

public class DrawerActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Database instance whose offline persistence onCreate tries to switch on.
     */
    private FirebaseDatabase conexao = ConfiguracaoFirebase.getFireData();
    private FragmentManager fragmentManager;
    private CardView custosCard, abastecimentoCard, localizarPostoCard, adicionarVeiculo, planejarFerias;
    private AlertDialog.Builder dialog;
    private Double carGastoAlcool = 0.0, carGastoGasolina = 0.0, carGastoFlex = 0.0;
    /**
     * Vehicle name last delivered by a vehicle listener; an empty string means no vehicle is
     * known, which the two validation methods treat as "not registered".
     */
    private String carnome = "";
    private  View hview;
    private ImageView imagemDrawer;
    /**
     * Each listener field holds the most recent registration only, because every validar and
     * recupera call overwrites it; onStop removes whatever these fields hold.
     */
    private ValueEventListener valueEventListenerCadastroVeiculo,  valueEventListenerUsuario;
    private  DatabaseReference cadastroref, usuarioRef;
    private TextView txtNomeDrawer;
    private FirebaseAuth usuario;
    private DatabaseReference firebaseref = ConfiguracaoFirebase.getDataBase();
    private FirebaseAuth autenticacao = ConfiguracaoFirebase.getFirebaseAuth();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar();
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // The toggle ties the toolbar's hamburger icon to the drawer, and syncState sets the icon
        // to match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        custosCard = findViewById(R.id.custo_cardId);
        abastecimentoCard = findViewById(R.id.abastecimeto_cardId);
        localizarPostoCard = findViewById(R.id.localizarPosto_cardId);
        adicionarVeiculo = findViewById(R.id.cadastrar_cardId);
        planejarFerias = findViewById(R.id.planejar_cardId);
        // Header view of the drawer, where the user's name and the vehicle brand image are shown
        // by recuperaUsuario and recuperaImagen.
        hview = navigationView.getHeaderView(0);
        txtNomeDrawer = hview.findViewById(R.id.txtUsuarioDrawer);
        usuario = ConfiguracaoFirebase.getFirebaseAuth();
        // ADMOB
        AdView mAdview = findViewById(R.id.adViewHome);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdview.loadAd(adRequest);
        // Firebase allows persistence to be set only before the database instance is first used,
        // and throws otherwise; the catch keeps a second DrawerActivity, such as the one nav_home
        // starts, from crashing.
        try{
            conexao.setPersistenceEnabled(true);
        }
        catch (Exception e){
            e.printStackTrace();
        }








        // The costs screen opens with no vehicle check, unlike the fuel and trip cards below.
        custosCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                semConexao(ListaCustosActivity.class);
            }
        });


        // Fuel records need a registered vehicle; when none is known, validarCadastroVeiculo shows
        // its own dialog and nothing else opens.
        abastecimentoCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validarCadastroVeiculo())
                semConexao(AbastecimentoRecActivity.class);
            }
        });

        localizarPostoCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Non-cancelable dialog, so the user has to pick one of its two buttons; the
                // positive one only closes it.
                dialog = new AlertDialog.Builder(DrawerActivity.this);
                dialog.setTitle("Supply");
                dialog.setMessage("Em breve na versão Plus na PlayStore por apenas R$1,99");
                dialog.setCancelable(false);
                dialog.setPositiveButton("Compre Agora", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

                // "Sair" starts a fresh DrawerActivity on top of this one instead of only
                // dismissing the dialog.
                dialog.setNegativeButton("Sair", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(DrawerActivity.this, DrawerActivity.class);
                        startActivity(intent);
                    }
                });
                dialog.create();
                dialog.show();

            }
        });
        // Registration opens only while no vehicle name is known, which keeps each user to one
        // vehicle.
        adicionarVeiculo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validarUmSóVeiculo())
                    semConexao(CadastroVeiculoActivity.class);
            }
        });
        planejarFerias.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validarCadastroVeiculo())
                    semConexao(CalcularViagemActivity.class);
            }
        });


    }


    /**
     * Returning true marks the item as handled; action_voltar is consumed and does nothing on this
     * screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_voltar) {
            return true;
        } else if (id == R.id.action_dadosVeiculo) {

         // The vehicle data screen opens only after the vehicle check passes, yet the item is
         // reported handled either way.
         if (validarCadastroVeiculo())
            semConexao(EditarVeiculos.class);
            return true;
        } else if (id == R.id.action_sair) {
            deslogarUsuario();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Signs out of Firebase Auth and then shows login in place of every open screen, so back can't
     * restart one with no user signed in.
     */
    private void deslogarUsuario(){
        usuario.signOut();
        startActivity(new Intent(this, LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /**
     * Reads the client's .info/connected flag once. The target screen opens either way; when
     * offline, a toast is shown first.
     */
    private void semConexao(Class nomeClasse) {
        // .info/connected is a client-side location holding true while the client is connected to
        // the database server and false otherwise.
        DatabaseReference conexaoref = FirebaseDatabase.getInstance().getReference(".info/connected");
            conexaoref.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Only the first answer opens the screen; a later change of connection doesn't.
                    conexaoref.removeEventListener(this);
                    boolean conectado = dataSnapshot.getValue(Boolean.class);
                    // Both branches start the same screen, so the flag changes only whether the
                    // offline toast appears.
                    if (conectado) {
                        Intent intent = new Intent(DrawerActivity.this, nomeClasse);
                        startActivity(intent);
                    } else {
                        Toast.makeText(DrawerActivity.this, "Sem Conexao com Internet", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(DrawerActivity.this, nomeClasse);
                        startActivity(intent);
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Toast.makeText(DrawerActivity.this, "Erro ao conectar no Banco", Toast.LENGTH_SHORT).show();
                }
            });
    }

    /**
     * Returns false, with a toast, when a vehicle name is already known, and true otherwise. The
     * listener it registers answers later, so the check reads carnome as left by earlier
     * callbacks, such as the listener onStart registers. It also refreshes cadastroref and the
     * listener field that onStop removes.
     */
    private Boolean validarUmSóVeiculo(){
        // The signed-in user's e-mail, passed through Base64Custom.codificarBase64, becomes the
        // child key under CadastroVeiculo; with no signed-in user, getCurrentUser() returns null.
        String idUsuario = Base64Custom.codificarBase64(ConfiguracaoFirebase.getFirebaseAuth().getCurrentUser().getEmail()); // pegar email, codificar e criar estrutura de dados
        cadastroref = ConfiguracaoFirebase.getDataBase().child("CadastroVeiculo").child(idUsuario);
        valueEventListenerCadastroVeiculo = cadastroref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                CadastroVeiculos cadastroVeiculos = dataSnapshot.getValue(CadastroVeiculos.class);
                try {
                    // With no vehicle stored, getValue returns null, the call throws, the catch
                    // absorbs it, and carnome keeps its previous value.
                    carnome = cadastroVeiculos.getCarNome();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        try {


            // Example: carnome "" yields true and the add screen opens; carnome "Gol" yields false
            // with the toast.
            if (!carnome.equals("")) {
                Toast.makeText(DrawerActivity.this, "Podemos criar apenas um veiculo", Toast.LENGTH_SHORT).show();
                return false;

            }


        } catch (Exception e) {
            e.printStackTrace();
        }


        return true;
    }
    /**
     * Returns true when a vehicle name is known; otherwise it shows a dialog that offers
     * registration and returns false. Like validarUmSóVeiculo, it reads carnome as it stands at
     * call time and re-registers the vehicle listener.
     */
    private Boolean validarCadastroVeiculo(){
        String idUsuario = Base64Custom.codificarBase64(ConfiguracaoFirebase.getFirebaseAuth().getCurrentUser().getEmail()); // pegar email, codificar e criar estrutura de dados
        cadastroref = ConfiguracaoFirebase.getDataBase().child("CadastroVeiculo").child(idUsuario);
        valueEventListenerCadastroVeiculo = cadastroref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                CadastroVeiculos cadastroVeiculos = dataSnapshot.getValue(CadastroVeiculos.class);
                try {
                    carnome = cadastroVeiculos.getCarNome();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        try {
            // A non-empty name counts as a registered vehicle, so the dialog below is skipped.
            if (!carnome.equals("")) {
                return true;
            }
            dialog = new AlertDialog.Builder(DrawerActivity.this);
            dialog.setTitle("Supply");
            dialog.setMessage("Você Precisa cadastrar um veiculo primeiro!");
            dialog.setCancelable(false);
            // "Cadastrar" opens vehicle registration directly, with no connection check or
            // one-vehicle check.
            dialog.setPositiveButton("Cadastrar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    Intent intent = new Intent(DrawerActivity.this, CadastroVeiculoActivity.class);
                    startActivity(intent);

                }
            });

            dialog.setNegativeButton("Sair", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(DrawerActivity.this, DrawerActivity.class);
                    startActivity(intent);
                }
            });
            dialog.create();
            dialog.show();


        } catch (Exception e) {
            e.printStackTrace();
        }


        return false;
    }

    /**
     * Shows in the drawer header the drawable named after the vehicle's brand, refreshing whenever
     * the vehicle node changes. A marca of "abc" looks up drawable/abc in this package.
     */
    public void recuperaImagen(){

        String idUsuario = Base64Custom.codificarBase64(ConfiguracaoFirebase.getFirebaseAuth().getCurrentUser().getEmail());
        DatabaseReference carref = ConfiguracaoFirebase.getDataBase().child("CadastroVeiculo").child(idUsuario);

        valueEventListenerCadastroVeiculo = carref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                int idImagem = 0;
                Drawable myIcon;
                CadastroVeiculos cadastroVeiculos = dataSnapshot.getValue(CadastroVeiculos.class);
                try {
                    // "type/name" without a leading '@', the form every resource table resolves.
                    String imgname = "drawable/"+cadastroVeiculos.getMarca();

                    if (!imgname.isEmpty()) {
                        // getIdentifier returns 0 when no such drawable exists, and getDrawable
                        // then throws; the catch leaves the previous header image in place. A null
                        // vehicle also ends in the catch.
                        idImagem = getResources().getIdentifier(imgname, null, getPackageName());
                        myIcon = ContextCompat.getDrawable(getApplicationContext(), idImagem);
                        imagemDrawer = hview.findViewById(R.id.imgDrawer);
                        imagemDrawer.setImageDrawable(myIcon);
                    }else{
                        imagemDrawer = hview.findViewById(R.id.imgDrawer);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }
    /**
     * Keeps the drawer header name in step with the user's node under Usuarios, keyed the same way
     * as the vehicle node.
     */
    public void recuperaUsuario(){
        String idUsuario = Base64Custom.codificarBase64(autenticacao.getCurrentUser().getEmail());
        usuarioRef = firebaseref.child("Usuarios").child(idUsuario);
        valueEventListenerUsuario = usuarioRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
              Usuario usuario =  dataSnapshot.getValue(Usuario.class);
              // An empty stored name falls back to the app title; otherwise the name is shown with
              // a leading space.
              if(usuario.getNome().equals("")){
                  txtNomeDrawer.setText("Supply");
              }else{
                  txtNomeDrawer.setText(" "+usuario.getNome());

              }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Registers all three listeners each time the screen becomes visible. carnome is cleared first
     * so a name from before a stop can't pass or block the checks until fresh data arrives. These
     * calls also set cadastroref and usuarioRef, which onStop dereferences.
     */
    @Override
    protected void onStart() {
        super.onStart();
        carnome = "";
        validarUmSóVeiculo();
            recuperaUsuario();
            recuperaImagen();
    }

    /**
     * Removes the vehicle and user listeners registered since onStart, so hidden screens stop
     * updating their views.
     */
    @Override
    protected void onStop() {
        super.onStop();
        cadastroref.removeEventListener(valueEventListenerCadastroVeiculo);
        usuarioRef.removeEventListener(valueEventListenerUsuario);
    }

    /**
     * When the drawer is open, back closes it and also finishes this activity; with the drawer
     * closed the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            finish();
        } else {
            super.onBackPressed();
        }


    }

    /**
     * Replaces this screen with a new DrawerActivity.
     */
    private void voltarhome() {
        Intent intent = new Intent(DrawerActivity.this, DrawerActivity.class);
        startActivity(intent);
        finish();
    }
    /**
     * Of the shared menu_main items, this screen makes only the sign-out entry visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem sair = menu.findItem(R.id.action_sair);
        sair.setVisible(true);

        return true;
    }




    /**
     * Drawer destinations start their screens directly, without semConexao or the vehicle checks
     * used by the cards.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_home) {
            startActivity(new Intent(DrawerActivity.this, DrawerActivity.class));
        } else if (id == R.id.nav_troca) {
            startActivity(new Intent(DrawerActivity.this, TrocaOleo.class));
        } else if (id == R.id.nav_tools) {
            startActivity(new Intent(DrawerActivity.this, EditarVeiculos.class));
        } else if (id == R.id.nav_compartilhar) {
            // Plain-text share intent shown through the system chooser, carrying a store link to
            // the app.
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, "SUPPLY");
            i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.melmedex.supply");
            startActivity(Intent.createChooser(i, "Compartilhar em: "));

        } else if (id == R.id.nav_send) {
            startActivity(new Intent(DrawerActivity.this, Sobre.class));
        } else if (id == R.id.nav_graficos) {
            startActivity(new Intent(DrawerActivity.this, Graficos.class));
        } else if (id == R.id.nav_calcViagen) {
            startActivity(new Intent(DrawerActivity.this, CalcularViagemActivity.class));
        } else if (id == R.id.nav_abas) {
            startActivity(new Intent(DrawerActivity.this, AbastecimentoRecActivity.class));
        } else if(id == R.id.nav_localizaPosto){

            dialog = new AlertDialog.Builder(DrawerActivity.this);
            dialog.setTitle("Supply");
            dialog.setMessage("Em breve na versão Plus na PlayStore por apenas R$1,99");
            dialog.setCancelable(false);
            dialog.setPositiveButton("Compre Agora", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                }
            });

            dialog.setNegativeButton("Sair", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(DrawerActivity.this, DrawerActivity.class);
                    startActivity(intent);
                }
            });
            dialog.create();
            dialog.show();

        }else if(id == R.id.nav_meusLocais){

            dialog = new AlertDialog.Builder(DrawerActivity.this);
            dialog.setTitle("Supply");
            dialog.setMessage("Em breve na versão Plus na PlayStore por apenas R$1,99");
            dialog.setCancelable(false);
            dialog.setPositiveButton("Compre Agora", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                }
            });

            dialog.setNegativeButton("Sair", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(DrawerActivity.this, DrawerActivity.class);
                    startActivity(intent);
                }
            });
            dialog.create();
            dialog.show();

        }


        // Every branch ends by closing the drawer, and true marks the item as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
